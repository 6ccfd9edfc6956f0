/*
 * Shows the failure error for a share rename on the UI thread, and skips it when the activity is
 * finishing.
 */
package unnamed;

class ShareRenameFailureRunnable implements Runnable {
    final ShareRenameCallback owner;
    final ErrorCode result;

    ShareRenameFailureRunnable(ShareRenameCallback owner, ErrorCode result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.owner.activity.isFinishing()) {
            this.owner.activity.showErrorMessage(this.result);
        }
    }
}
