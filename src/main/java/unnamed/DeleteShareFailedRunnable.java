/*
 * Run on the UI thread by DeleteShareTask when sending the request throws. If the activity is
 * finishing it does nothing; otherwise it dismisses any progress dialog and shows the stored
 * error.
 */
package unnamed;

class DeleteShareFailedRunnable implements Runnable
{
    final DeleteShareTask task;
    final ErrorCode result;

    DeleteShareFailedRunnable(DeleteShareTask task, ErrorCode result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.task.activity.isFinishing()) {
            if (this.task.activity.progressDialog != null) {
                this.task.activity.progressDialog.dismiss();
            }
            this.task.activity.showErrorMessage(this.result);
        }
    }
}
