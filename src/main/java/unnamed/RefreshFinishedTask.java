/*
 * Last UI-thread step of NasRefreshTask. It closes the refresh dialog, then either restarts with
 * login or redraws the volume and share rows.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

/**
 * On UI thread task to finish refresh progress dialog.
 * 
 */
class RefreshFinishedTask implements Runnable {
    /**
     * Holds NasRefreshTask's isError flag, which is true only after API error 201 and then selects
     * the restart with login.
     */
    final boolean success;
    final NasRefreshTask owner;

    RefreshFinishedTask(NasRefreshTask nasRefreshTask, boolean isError) {
        this.owner = nasRefreshTask;
        this.success = isError;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            NASListActivity.getUpdateDialog(owner.activity).dismiss();
        }

        if (success) {
            owner.activity.restartWithLogin();
        } else {
            NASListActivity.refreshVolumeRows(owner.activity);
            NASListActivity.refreshShareRows(owner.activity);
        }
    }
}
