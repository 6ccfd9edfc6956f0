/*
 * Listens for the outcome of the share rename request. Each callback acts only when the message
 * equals the API client's session id and the share rename action is involved. It then unregisters
 * itself from the file list task and dismisses the progress dialog. Finally it finishes the move
 * on success, or shows the error on the UI thread on failure.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

import java.util.HashMap;

public class ShareRenameCallback implements XmppCallback {
    final FileListActivity activity;

    public ShareRenameCallback(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFailed(String action, String failedAction, String message) {
        // Replies whose message is not this session's id, or whose failed action is a different
        // one, are ignored.
        if (FileListActivity.getApiClient(this.activity).sessionId.equals(message) && "app_rename_share".equals(failedAction)) {
            if (FileListActivity.getFileListTask(this.activity) != null) {
                // Unregistering stops this listener from handling later share rename replies.
                FileListActivity.getFileListTask(this.activity).unregisterListener("app_rename_share", this);
            }
            if (this.activity.progressDialog != null && !this.activity.isFinishing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.runOnUiThread(new ShareRenameFailureRunnable(this, ErrorCode.XMPP_OPERATION_NOT_COMPLETED));
        }
    }

    @Override
    public void onResponseReceived(boolean isSuccess, HashMap<String, Object> hashMap, String message) {

        // containsValue matches the action name under any key of the reply map.
        if (FileListActivity.getApiClient(this.activity).sessionId.equals(message) && hashMap.containsValue("app_rename_share")) {
            if (FileListActivity.getFileListTask(this.activity) != null) {
                FileListActivity.getFileListTask(this.activity).unregisterListener("app_rename_share", this);
            }
            if (this.activity.progressDialog != null && !this.activity.isFinishing()) {
                this.activity.progressDialog.dismiss();
            }
            if (isSuccess) {
                FileListActivity.finishMoveComponent(this.activity);
                return;
            }
            // The parsed error is posted to the UI thread rather than shown from the callback's
            // own thread.
            ErrorCode errCode = this.activity.parseErrorCode(hashMap);
            this.activity.runOnUiThread(new ShareRenameResultRunnable(this, errCode));
        }
    }
}
