package unnamed;

import com.telvetor.zdrive.WhoCanAccessActivity;

import java.util.HashMap;

/**
 * UI-thread end of a delete reply.
 */
class DeleteShareCompleteRunnable implements Runnable
{
    final DeleteShareListener listener;
    final boolean success;
    final HashMap response;

    DeleteShareCompleteRunnable(DeleteShareListener listener, boolean success, HashMap response) {
        this.listener = listener;
        this.success = success;
        this.response = response;
    }

    @Override
    public void run() {
        // The dialog is dismissed in every case. A success removes the sharing; an error appears
        // only when the reply failed and the activity is not finishing.
        WhoCanAccessActivity.dismissProgress(this.listener.task.activity);
        if (this.success) {
            WhoCanAccessActivity.removeShare(this.listener.task.activity);
        }
        if (!this.success) {
            final ErrorCode errorCode = this.listener.task.activity.parseErrorCode((HashMap<String, Object>)this.response);
            if (!this.listener.task.activity.isFinishing()) {
                this.listener.task.activity.showErrorMessage(errorCode);
            }
        }
    }
}
