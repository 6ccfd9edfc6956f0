/*
 * Runs on the UI thread for a failed capacity reply. It closes the upload-dialog progress if
 * present and shows the error code parsed from the response.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class ShowCapacityErrorRunnable implements Runnable {
    ShowCapacityErrorRunnable(final SharePointListCapacityListener listener,
                              final ErrorCode error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        // Skipped while the activity is finishing.
        if (!this.listener.task.activity.isFinishing()) {
            // Guarded because onPreExecute fills this slot only when the activity was not
            // finishing.
            if (SharePointListActivity.getUploadDialog(this.listener.task.activity) != null) {
                SharePointListActivity.getUploadDialog(this.listener.task.activity).dismiss();
            }
            this.listener.task.activity.showErrorMessage(this.error);
        }
    }

    final ErrorCode error;
    final SharePointListCapacityListener listener;
}
