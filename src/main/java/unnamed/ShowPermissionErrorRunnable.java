/*
 * Posted by SetPermissionListener when the permission request itself fails. Unless the activity is
 * finishing, it dismisses any progress dialog and shows the message for the stored error code.
 */
package unnamed;

class ShowPermissionErrorRunnable implements Runnable
{
    final SetPermissionListener listener;
    final ErrorCode result;

    ShowPermissionErrorRunnable(SetPermissionListener listener, ErrorCode result) {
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
