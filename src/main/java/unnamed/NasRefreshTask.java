/*
 * Background job that refreshes the device list from the cloud manager. It shows a progress
 * dialog, replaces the activity's device items with the fetched list, keeps only the four listed
 * models, reloads and saves everything, and clears the refresh preference. Errors are reported
 * through showErrorCode, except API error 201, which becomes a flag telling RefreshFinishedTask to
 * send the user to login. The finishing task runs in every case.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

import java.util.Arrays;
import java.util.List;

public class NasRefreshTask implements Runnable {

    final NASListActivity activity;

    NasRefreshTask(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays false unless the ApiException carries error code 201.
        boolean isError = false;
        activity.runOnUiThread(new RefreshProgressShower(this));

        try {
            // Device records are rebuilt from the cloud's device list.
            NASListActivity.getNasItems(activity).clear();
            NASListActivity.setNasItems(activity, NASListActivity.getManager(activity)
                    .getDeviceList());

            List<String> supportedModels = Arrays.asList("NAS540", "NAS542",
                    "NAS326", "NAS520");

            int i = 0;

            // Same model filter as in NasListLoader: an unmatched item is removed and i is
            // decremented first, so the item that shifts into slot i is checked next.
            while (i < NASListActivity.getNasItems(activity).size()) {
                boolean removeItem = false;

                for (final String model : supportedModels) {
                    if (model.equals(NASListActivity.getNasItems(
                            activity).get(i).getModel())) {
                        removeItem = true;
                    }
                }

                if (!removeItem) {
                    NASListActivity.getNasItems(activity).remove(i--);
                }

                i++;
            }

            NASListActivity.reloadItems(activity);
            NASListActivity.saveAll(activity);
            // The preference is cleared only after a successful save. If anything earlier throws,
            // it stays set, and the next finished list load starts another refresh.
            MiscPreferences.setRefresh(activity, false);
        } catch (ApiException e) {
            e.printStackTrace();

            if (201 == e.getErrorCode()) {
                isError = true;
            } else {
                activity.showErrorCode(ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showErrorCode(ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
        }

        activity.runOnUiThread(new RefreshFinishedTask(this, isError));
    }

}
