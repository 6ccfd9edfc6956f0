/*
 * Last UI-thread step of NasListLoader. It closes the progress dialog, then starts a
 * NasRefreshTask thread when the refresh preference is set, and otherwise redraws the volume and
 * share rows from the loaded data.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

/**
 * On UI thread task to finish loading dialog.
 * 
 */
class NasLoadFinishedTask implements Runnable {
    final NasListLoader owner;

    NasLoadFinishedTask(NasListLoader nasListLoader) {
        this.owner = nasListLoader;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            NASListActivity.getVolumeDialog(owner.activity).dismiss();
        }

        if (MiscPreferences.isRefresh(owner.activity)) {
            new Thread(new NasRefreshTask(owner.activity)).start();
        } else {
            NASListActivity.refreshVolumeRows(owner.activity);
            NASListActivity.refreshShareRows(owner.activity);
        }
    }
}
