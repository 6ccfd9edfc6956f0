/*
 * Handles the XMPP callbacks for the app_upgrade_package request sent by AppUpgradeTask. Each
 * matching callback unregisters itself from task.request and dismisses the task's progress dialog,
 * then posts at most one dialog through runOnUiThread. A failed request shows the not-available
 * dialog, which closes the activity. A successful reply shows the upgrade-started dialog, which
 * also closes it on OK. Selected error codes show either the error message or an info dialog.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

import java.util.HashMap;

/**
 * Acts only on events for this session's id and the app_upgrade_package request; everything else
 * is ignored.
 */
class AppUpgradeResponseListener implements XmppCallback {
    AppUpgradeResponseListener(final AppUpgradeTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(final String message, final String requestName, final String sessionId) {
        if (SharePointListActivity.getXmppSession(this.task.activity).sessionId.equals(sessionId) && "app_upgrade_package".equals(
                requestName)) {
            this.task.request.unregisterListener("app_upgrade_package", this);
            this.task.dismissProgress();
            this.task.activity.runOnUiThread(new ShowFinishDialogRunnable(this));
        }
    }

    /**
     * synchronized so that two replies delivered to this listener do not run the body
     * concurrently.
     */
    @Override
    public synchronized void onResponseReceived(final boolean success,
                                                final HashMap<String, Object> response, final String sessionId) {
        if (SharePointListActivity.getXmppSession(this.task.activity).sessionId.equals(sessionId) && response.containsValue(
                "app_upgrade_package")) {
            this.task.request.unregisterListener("app_upgrade_package", this);
            this.task.dismissProgress();
            if (success) {
                this.task.activity.runOnUiThread(new ShowUpgradeDialogRunnable(this));
            } else {
                final ErrorCode errorMessage = this.task.activity.parseErrorCode(response);
                // Only the wire codes 499, 496 and 497 produce UI; any other failure code just
                // closes the progress dialog.
                if (ErrorCode.XMPP_AUTHENTICATION_FAILED == errorMessage) {
                    this.task.activity.runOnUiThread(new ShowUpgradeErrorRunnable(this, errorMessage));
                } else if (ErrorCode.XMPP_CANNOT_GET_INFO == errorMessage || ErrorCode.XMPP_NOT_OWNER == errorMessage) {
                    // The info dialog has no click listener, so OK only closes it and the activity
                    // stays open, unlike the failure dialog above.
                    this.task.activity.runOnUiThread(new ShowInfoDialogRunnable(this));
                }
            }
        }
    }

    /**
     * Owning task; supplies the activity, the request to unregister from, and dismissProgress.
     */
    final AppUpgradeTask task;
}
