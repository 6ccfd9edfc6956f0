package unnamed;

import com.telvetor.zdrive.WhoCanAccessActivity;

import java.util.HashMap;

/**
 * Handles replies to "app_delete_share" addressed to the signed-in account's email only.
 */
class DeleteShareListener implements XmppCallback
{
    final DeleteShareTask task;

    DeleteShareListener(DeleteShareTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(String op, String id, String target) {
        String currentAddress = WhoCanAccessActivity.getSessionInfo(this.task.activity).email;
        if (currentAddress.equals(target) && "app_delete_share".equals(id)) {
            // Stop listening once this request has failed, before the error is shown.
            this.task.request.unregisterListener("app_delete_share", this);
            ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            this.task.activity.runOnUiThread(new DeleteShareErrorRunnable(this, errorCode));
        }
    }

    @Override
    public void onResponseReceived(boolean success, HashMap<String, Object> response, String target) {
        String currentAddress = WhoCanAccessActivity.getSessionInfo(this.task.activity).email;
        // A response is matched by the request id appearing among the map's values.
        if (currentAddress.equals(target) && response.containsValue("app_delete_share")) {
            this.task.request.unregisterListener("app_delete_share", this);
            if (success) {
                // On success the sharing is removed here. The completion runnable is posted either
                // way to dismiss the dialog.
                WhoCanAccessActivity.removeSharingAndFinish(this.task.activity);
            }
            this.task.activity.runOnUiThread(new DeleteShareCompleteRunnable(this, success, response));
        }
    }
}
