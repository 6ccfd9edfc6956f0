/*
 * Chooses which status view the upload screen shows by checking in turn: whether instant upload is
 * on, whether any jobs remain, the stored state, and the last stored error code. Each check that
 * settles the view returns at once, so later checks run only when earlier ones pass.
 */
package unnamed;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadStatusChecker implements Runnable {
    final UploadListActivity activity;

    public UploadStatusChecker(UploadListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (!MiscPreferences.isInstantUploadEnabled(activity.getBaseContext())) {
            UploadListActivity.showSuccessStateFor(activity);
            return;
        }

        // The unprocessed job count is stored in the activity with setUploadedBytes and read back
        // just below. A count of zero shows the empty view.
        long transferredCount = UploadListActivity.getDbManager(activity).getUnprocessedJobCount();
        UploadListActivity.setUploadedBytes(activity, transferredCount);

        if (UploadListActivity.getUploadedBytes(activity) == 0) {
            UploadListActivity.showEmptyStateFor(activity);
            return;
        }

        int manualOperation = UploadListActivity.getDbManager(activity).getState();
        // Only state 2 leads to the uploading view; any other state moves on to the error code.
        if (manualOperation == 2) {
            UploadListActivity.showUploadingStateFor(activity);
            return;
        }

        int finalStatus = UploadListActivity.getDbManager(activity).getErrorCode();

        // Only -2 and -1 differ from the default: -2 shows the failed view and -1 the paused view.
        // The codes -4, -3 and 0, and every other code, show the ready view.
        switch (finalStatus) {
            case -4:
                UploadListActivity.showReadyStateFor(activity);
                return;
            case -3:
                UploadListActivity.showReadyStateFor(activity);
                return;
            case -2:
                UploadListActivity.showFailedStateFor(activity);
                return;
            case -1:
                UploadListActivity.showPausedStateFor(activity);
                return;
            case 0:
                UploadListActivity.showReadyStateFor(activity);
                return;
            default:
                UploadListActivity.showReadyStateFor(activity);
                return;
        }

    }
}
