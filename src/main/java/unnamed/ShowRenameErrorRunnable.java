/*
 * Closes the progress dialog if one exists and shows an ErrorCode on the rename activity; it does
 * nothing at all when that activity is finishing.
 */
package unnamed;

class ShowRenameErrorRunnable implements Runnable {

    final RenameProgressListener listener;
    final ErrorCode status;

    ShowRenameErrorRunnable(RenameProgressListener listener, ErrorCode status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void run() {
        if (!this.listener.task.activity.isFinishing()) {
            if (this.listener.task.activity.progressDialog != null) {
                this.listener.task.activity.progressDialog.dismiss();
            }

            this.listener.task.activity.showErrorMessage(this.status);
        }

    }
}
