/*
 * Shows a fixed error status on the listener's activity, skipping it when the activity is already
 * finishing so no message appears during teardown.
 */
package unnamed;

class RenameShareNotCompletedRunnable implements Runnable {
    final RenameShareListener listener;
    final ErrorCode status;

    RenameShareNotCompletedRunnable(RenameShareListener listener, ErrorCode status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void run() {
        if (!this.listener.activity.isFinishing()) {
            this.listener.activity.showErrorMessage(this.status);
        }

    }
}
