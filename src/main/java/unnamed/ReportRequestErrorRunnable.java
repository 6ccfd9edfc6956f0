package unnamed;

import com.telvetor.zdrive.CreateNewSharePointActivity;

/**
 * Reports an error for a LoadCapacityTask on the share-point screen from the UI thread. Provided
 * the activity is not finishing, it dismisses the load dialog when there is one and shows the
 * error message.
 */
class ReportRequestErrorRunnable implements Runnable {
    final LoadCapacityTask task;
    final ErrorCode error;

    ReportRequestErrorRunnable(LoadCapacityTask task, ErrorCode error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.task.activity.isFinishing()) {
            if (CreateNewSharePointActivity.getLoadDialog(this.task.activity) != null) {
                CreateNewSharePointActivity.getLoadDialog(this.task.activity).dismiss();
            }

            this.task.activity.showErrorMessage(this.error);
        }
    }
}
