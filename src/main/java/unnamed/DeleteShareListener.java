package unnamed;

import com.telvetor.zdrive.WhoCanAccessActivity;

import java.util.HashMap;

/**
 * Handles replies to "app_delete_share" of this screen's XMPP session only.
 */
class DeleteShareListener implements XmppCallback
{
    final DeleteShareTask task;

    DeleteShareListener(DeleteShareTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(String op, String id, String target) {
        String currentSessionId = WhoCanAccessActivity.getNasSession(this.task.activity).sessionId;
        if (currentSessionId.equals(target) && "app_delete_share".equals(id)) {
            // Stop listening once this request has failed, before the error is shown.
            this.task.request.unregisterListener("app_delete_share", this);
            ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            this.task.activity.runOnUiThread(new DeleteShareErrorRunnable(this, errorCode));
        }
    }

    @Override
    public void onResponseReceived(boolean success, HashMap<String, Object> response, String target) {
        String currentSessionId = WhoCanAccessActivity.getNasSession(this.task.activity).sessionId;
        // A response is matched by the request id appearing among the map's values.
        if (currentSessionId.equals(target) && response.containsValue("app_delete_share")) {
            this.task.request.unregisterListener("app_delete_share", this);
            // The completion runnable removes the sharing on success (a DB write and finish, so
            // on the UI thread) and dismisses the dialog either way.
            this.task.activity.runOnUiThread(new DeleteShareCompleteRunnable(this, success, response));
        }
    }
}
