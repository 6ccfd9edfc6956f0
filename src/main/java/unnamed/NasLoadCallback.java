/*
 * Connection listener for NasLoadTask. On success, an intent flag isFromFavorite set to true
 * starts the activity's background load; otherwise the progress dialog is dismissed and the UI
 * refreshed. On failure, the dialog is dismissed and XMPP_OPERATION_NOT_COMPLETED is shown.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

class NasLoadCallback implements NasServerConnectionListener {
    final NasLoadTask task;

    NasLoadCallback(NasLoadTask task) {
        this.task = task;
    }

    @Override
    public void onConnectionEstablished(NasServer server) {
        if (task.activity.getIntent().getBooleanExtra("isFromFavorite", false)) {
            NASFileInfoActivity.startBackgroundLoad(task.activity);
        } else {
            // Dismissal is skipped while the activity is finishing; in the favorite path, the
            // dialog is not dismissed here.
            if (NASFileInfoActivity.getProgressDialog(task.activity) != null && !task.activity.isFinishing()) {
                NASFileInfoActivity.getProgressDialog(task.activity).dismiss();
            }

            NASFileInfoActivity.refreshUi(task.activity);
        }
    }

    @Override
    public void onConnectionFailed(Exception ex) {
        if (NASFileInfoActivity.getProgressDialog(task.activity) != null && !task.activity.isFinishing()) {
            NASFileInfoActivity.getProgressDialog(task.activity).dismiss();
        }

        task.activity.showErrorMessage(ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
    }
}
