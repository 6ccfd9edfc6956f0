/*
 * Background job that rebuilds the device list from local storage. It shows a progress dialog on
 * the UI thread, clears the activity's device list, index list and status map, and reloads every
 * stored device, keeping only the four listed models. Each remaining device then gets a 1-based
 * index and a NasStatus seeded from its stored flags, after which splitNasList divides the list. A
 * second UI-thread task closes the dialog. If any step throws, the exception is printed and that
 * finishing task still runs.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Off UI thread task to load nas list.
 * 
 */
public class NasListLoader implements Runnable {

    final NASListActivity activity;

    private NasListLoader(final NASListActivity activity) {
        this.activity = activity;
    }

    public NasListLoader(NASListActivity nasListActivity,
            NasListClickListener nasListClickListener) {
        this(nasListActivity);
    }

    @Override
    public void run() {
        activity.runOnUiThread(new NasListProgressShower(this));

        try {
            // All three collections are cleared together so that no index or status is left over
            // from an earlier load.
            NASListActivity.getNasItemsList(activity).clear();
            NASListActivity.getNasIndexes(activity).clear();
            NASListActivity.getStatusMap(activity).clear();

            NASListActivity.setNasList(activity, NASListActivity.getStore(activity).getAllNas());

            List<String> supportedModels = Arrays.asList("NAS540", "NAS542",
                    "NAS326", "NAS520");

            int i = 0;

            // A device is kept only when its model equals one of the four names, and the flag
            // turns true on a match. On removal, i is decremented before the shared increment so
            // that the element which shifts into slot i gets checked. Example: [NAS540, X, NAS326]
            // removes X at slot 1, then checks NAS326, which is now at slot 1, and keeps it.
            while (i < NASListActivity.getNasItemsList(activity).size()) {
                boolean removeItem = false;

                for (final String model : supportedModels) {
                    if (model.equals(NASListActivity.getNasItemsList(activity)
                            .get(i).getModel())) {
                        removeItem = true;
                    }
                }

                if (!removeItem) {
                    NASListActivity.getNasItemsList(activity).remove(i--);
                }

                i++;
            }

            for (int j = 0; j < NASListActivity.getNasItemsList(activity).size(); ++j) {
                // Indexes run 1 to n in list order. ShareListResponseListener treats the first and
                // last of them as the accepted range of session ids.
                NASListActivity.getNasIndexes(activity).add(j + 1);

                Device nasItem = NASListActivity.getNasItemsList(activity).get(
                        j);
                final NasStatus nasStatus = new NasStatus();
                // wifiOnly and chargingOnly start from the device's stored revision-check and
                // share-point-fetch completion flags; the connection callbacks later set them to
                // true.
                nasStatus.setWifiOnly(nasItem.isCheckingRevisionFinished());
                nasStatus.setChargingOnly(nasItem.isGettingSharepointFinished());
                // maxRetry starts as the stored device status. Callbacks later overwrite it with a
                // ConnectionState ordinal.
                nasStatus.setMaxRetry(nasItem.getNasStatus());
                NASListActivity.getStatusMap(activity).put(
                        nasItem.getMacAddress(), nasStatus);
            }

            // The split runs only after filtering and status setup, so it sees only the supported
            // devices.
            NASListActivity.splitNasList(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new NasLoadFinishedTask(this));
    }

}
