/*
 * Shows the stored error on the activity of a SharePermissionUpdateTask. It does nothing if the
 * activity is finishing, and it dismisses any progress dialog before showing the message.
 */
package unnamed;

class ShowSharePermissionResultRunnable implements Runnable
{
    final SharePermissionUpdateTask owner;
    final ErrorCode result;

    ShowSharePermissionResultRunnable(SharePermissionUpdateTask owner, ErrorCode result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.owner.activity.isFinishing()) {
            if (this.owner.activity.progressDialog != null) {
                this.owner.activity.progressDialog.dismiss();
            }
            this.owner.activity.showErrorMessage(this.result);
        }
    }
}
