/*
 * Makes sure volume capacity data exists for each device that the current user's favorites point
 * to before the favorite list is loaded. It collects the user's favorites and their distinct
 * device ids, then starts one DeviceCapacityTask for each device with no stored volumes. It starts
 * a FavoriteLoader thread directly when no fetch was needed or when there are no favorites. A
 * progress dialog is requested on the UI thread at the start and dismissed at the end.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;
import com.telvetor.zdrive.db.model.Favorite;

import java.util.ArrayList;
import java.util.HashSet;

public class FavoriteCapacityLoader implements Runnable {

    final FavoriteListActivity activity;

    private FavoriteCapacityLoader(FavoriteListActivity activity) {
        this.activity = activity;
    }

    public FavoriteCapacityLoader(FavoriteListActivity activity, FavoriteListAccessMarker marker) {
        this(activity);
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && FavoriteListActivity.getProgressDialog(this.activity) == null) {
            activity.runOnUiThread(new FavoriteProgressShower(this));
        }

        ArrayList<Favorite> currentXmppAccountFavorites = FavoriteListActivity.getDbHelper(this.activity).getFavoritesByUser(FavoriteListActivity.getUserId(this.activity));
        HashSet<Favorite> currentXmppAccountFavoritesHashSet = new HashSet<Favorite>();
        // Duplicates collapse here, so a device shared by several favorites is checked only once.
        HashSet<String> deviceIdHashSet = new HashSet<String>();
        for (int i = 0; i<currentXmppAccountFavorites.size(); i++) {
            currentXmppAccountFavoritesHashSet.add(currentXmppAccountFavorites.get(i));
            deviceIdHashSet.add(currentXmppAccountFavorites.get(i).getDeviceID());
        }
        // taskCount is the number of devices visited minus the fetches started. It equals the
        // device count only if no fetch has been started. For example, three devices that all have
        // data give 1, 2, 3, and the loader starts at the third. A fetch at the second device
        // gives 1, 1, 2, and no direct load happens.
        int taskCount = 0;
        for (String deviceID : deviceIdHashSet) {
            ArrayList<DeviceCapacityItem> capacities = FavoriteListActivity.getDbHelper(this.activity).getVolumesByDevice(deviceID);
            taskCount++;
            // No capacity data for this device yet: fetch it using the first favorite on that device
            if (capacities.size() == 0) {
                for (Favorite favorite : currentXmppAccountFavoritesHashSet) {
                    if (deviceID.equals(favorite.getDeviceID())) {
                        // The session id is this object's hash code followed by a random number
                        // from 0 to 99, joined as text.
                        NasSession device_session = new NasSession(new NasJabberId(favorite.getXmppAccount()), (this.hashCode() + String.valueOf((int) (Math.random() * 100.0))));
                        DeviceCapacityTask task = new DeviceCapacityTask(this.activity, device_session, favorite.getDeviceID());
                        task.execute(new String[0]);
                        taskCount--;
                        break;
                    }
                }
            } else if (taskCount == deviceIdHashSet.size()) {
                // every device already had capacity data, so load the list directly
                new Thread(new FavoriteLoader(this.activity)).start();
            }
        }
        // With no favorites the device loop never runs, so the list is loaded here instead.
        if (currentXmppAccountFavorites.size() == 0) {
            new Thread(new FavoriteLoader(this.activity)).start();
        }
        if (!this.activity.isFinishing() && FavoriteListActivity.getProgressDialog(this.activity) != null) {
            activity.runOnUiThread(new FavoriteProgressDismisser(this));
        }
    }
}
