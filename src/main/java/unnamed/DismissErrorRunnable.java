/*
 * Runs on the UI thread after an error reply to the share-point capacity request. Unless the
 * activity is finishing, it dismisses the load dialog if one exists and shows the message for the
 * parsed error code.
 */
package unnamed;

import com.telvetor.zdrive.CreateNewSharePointActivity;

class DismissErrorRunnable implements Runnable {
    final CapacityResponseListener listener;
    final ErrorCode error;

    DismissErrorRunnable(CapacityResponseListener listener, ErrorCode error) {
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
