/*
 * Posted by SetPermissionListener when the reply reports failure, with the code parsed from the
 * response. Unless the activity is finishing, it dismisses any progress dialog and shows that
 * error.
 */
package unnamed;

class ShowPermissionResultRunnable implements Runnable
{
    final SetPermissionListener listener;
    final ErrorCode result;

    ShowPermissionResultRunnable(SetPermissionListener listener, ErrorCode result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.listener.owner.activity.isFinishing()) {
            if (this.listener.owner.activity.progressDialog != null) {
                this.listener.owner.activity.progressDialog.dismiss();
            }
            this.listener.owner.activity.showErrorMessage(this.result);
        }
    }
}
