/*
 * Posted by SharePointListCapacityTask when sending the capacity request throws. On the UI thread
 * it closes the capacity progress dialog, if one exists, and shows the error, which that caller
 * sets to XMPP_UNKNOWN_ERROR.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class HandleCapacityTaskErrorRunnable implements Runnable {
    HandleCapacityTaskErrorRunnable(final SharePointListCapacityTask task,
                                    final ErrorCode error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        // Skips all UI work while the activity is finishing.
        if (!this.task.activity.isFinishing()) {
            if (SharePointListActivity.getUploadDialog(this.task.activity) != null) {
                SharePointListActivity.getUploadDialog(this.task.activity).dismiss();
            }
            this.task.activity.showErrorMessage(this.error);
        }
    }

    final ErrorCode error;
    final SharePointListCapacityTask task;
}
