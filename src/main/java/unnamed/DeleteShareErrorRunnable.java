/*
 * Posted to the UI thread by DeleteShareListener when the delete-share request fails. Unless the
 * activity is finishing, it dismisses any progress dialog and shows the error for the stored code.
 */
package unnamed;

class DeleteShareErrorRunnable implements Runnable
{
    final DeleteShareListener listener;
    final ErrorCode result;

    DeleteShareErrorRunnable(DeleteShareListener listener, ErrorCode result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.listener.task.activity.isFinishing()) {
            if (this.listener.task.activity.progressDialog != null) {
                this.listener.task.activity.progressDialog.dismiss();
            }
            this.listener.task.activity.showErrorMessage(this.result);
        }
    }
}
