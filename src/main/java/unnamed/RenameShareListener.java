/*
 * Listens for the XMPP reply to a shared-folder rename request and finishes the rename flow on the
 * activity. Both callbacks act only on events whose session id equals the activity's WebDAV client
 * session. They then unregister this listener so no later reply is handled, and close the progress
 * dialog.
 */
package unnamed;

import com.telvetor.zdrive.RenameActivity;

import java.util.HashMap;

public class RenameShareListener implements XmppCallback {

    final RenameActivity activity;

    public RenameShareListener(RenameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestFailed(String sender, String action, String sessionId) {
        if (RenameActivity.getWebdavClient(this.activity).sessionId.equals(sessionId) && "app_rename_share".equals(action)) {
            if (RenameActivity.getLoader(this.activity) != null) {
                RenameActivity.getLoader(this.activity).unregisterListener("app_rename_share", this);
            }

            this.activity.progressDialog.dismiss();
            ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            this.activity.runOnUiThread(
                    new RenameShareNotCompletedRunnable(this, errorCode));
        }

    }

    @Override
    public void onResponseReceived(boolean success, HashMap<String, Object> result, String sessionId) {
        // A response matches when any value in the result map equals the action name, not a
        // particular key.
        if (RenameActivity.getWebdavClient(this.activity).sessionId.equals(sessionId) && result.containsValue("app_rename_share")) {
            if (RenameActivity.getLoader(this.activity) != null) {
                RenameActivity.getLoader(this.activity).unregisterListener("app_rename_share", this);
            }

            this.activity.progressDialog.dismiss();
            if (success) {
                RenameActivity.applyRename(this.activity);
            } else {
                // On failure the error code is derived from the result map and shown on the UI
                // thread.
                ErrorCode errorCode = this.activity.parseErrorCode(result);
                this.activity.runOnUiThread(new ShareResultRunnable(this, errorCode));
            }
        }

    }
}
