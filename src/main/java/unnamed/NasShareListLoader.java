/*
 * Background job that reloads one device's share points from local storage into the activity's
 * per-device share lists. The constructor captures the card's position, MAC address and ownership.
 * run shows a connect progress dialog and replaces the list at that position with the stored share
 * points, newest first. It then hands off to ShareListLoadFinishedTask on the UI thread, which may
 * start a live request.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

/**
 * Off UI thread task to load share list.
 * 
 */
public class NasShareListLoader implements Runnable {

    final NASListActivity activity;
    private final int nasIndex;
    private final String nasName;
    private final boolean isPrimaryNas;
    final NasViewHolder viewHolder;

    public NasShareListLoader(NASListActivity activity,
            NasViewHolder viewHolder) {
        this.activity = activity;

        final Device nasItem = viewHolder.getItem();
        nasIndex = viewHolder.getPosition();
        // nasName holds the MAC address, which is the key the store uses to look up share points.
        nasName = nasItem.getMacAddress();
        isPrimaryNas = nasItem.isOwner();
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShareListProgressShower(this));

        try {
            synchronized (this) {
                // Owned devices use the volume share lists and other devices use the share lists,
                // both indexed by card position. Clearing before addAll replaces the entries
                // instead of appending to them.
                if (isPrimaryNas) {
                    NASListActivity.getVolumeShares(activity).get(nasIndex)
                            .clear();
                    NASListActivity
                            .getVolumeShares(activity)
                            .get(nasIndex)
                            .addAll(NASListActivity.getStore(activity)
                                    .getSharePointsNewFirst(nasName));
                } else {
                    NASListActivity.getShareLists(activity).get(nasIndex)
                            .clear();
                    NASListActivity
                            .getShareLists(activity)
                            .get(nasIndex)
                            .addAll(NASListActivity.getStore(activity)
                                    .getSharePointsNewFirst(nasName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new ShareListLoadFinishedTask(this));
    }

}
