/*
 * Posted to the UI thread when the share-point capacity request fails outright. While the activity
 * is not finishing, it dismisses any load dialog and shows the error for the code it was given,
 * which is XMPP_OPERATION_NOT_COMPLETED in the caller shown.
 */
package unnamed;

import com.telvetor.zdrive.CreateNewSharePointActivity;

class DismissFailureRunnable implements Runnable {
    final CapacityResponseListener listener;
    final ErrorCode error;

    DismissFailureRunnable(CapacityResponseListener listener, ErrorCode error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.listener.request.activity.isFinishing()) {
            if (CreateNewSharePointActivity.getLoadDialog(this.listener.request.activity) != null) {
                CreateNewSharePointActivity.getLoadDialog(this.listener.request.activity).dismiss();
            }
            this.listener.request.activity.showErrorMessage(this.error);
        }
    }
}
