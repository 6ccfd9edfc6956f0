/*
 * Receives the XMPP callbacks for one agent-upgradable-status request and turns them into UI
 * actions on the task's activity. Each callback first checks that the event belongs to the
 * activity's current XMPP session and to this request. It then unregisters itself from
 * task.request and dismisses the progress dialog before doing anything else. On success the reply
 * is dispatched value by value; failures and error codes become dialogs posted through
 * runOnUiThread.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts only on events for this session's id; a reply is recognised by its request name appearing
 * among the response values.
 */
class AgentUpgradableStatusListener implements XmppCallback {
    AgentUpgradableStatusListener(final AgentUpgradableStatusTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(final String message, final String requestName, final String sessionId) {
        if (SharePointListActivity.getXmppSession(this.task.activity).sessionId.equals(sessionId) && "app_get_agent_upgradable_status".equals(
                requestName)) {
            this.task.request.unregisterListener("app_get_agent_upgradable_status", this);
            this.task.dismissProgress();
            // The finish dialog's OK button finishes the activity, so a failed request ends this
            // screen.
            this.task.activity.runOnUiThread(new ShowAgentStatusFinishRunnable(this));
        }
    }

    /**
     * synchronized keeps two deliveries to this listener from running the body at the same time.
     */
    @Override
    public synchronized void onResponseReceived(final boolean success,
                                                final HashMap<String, Object> response, final String sessionId) {
        if (SharePointListActivity.getXmppSession(this.task.activity).sessionId.equals(sessionId) && response.containsValue(
                "app_get_agent_upgradable_status")) {
            this.task.request.unregisterListener("app_get_agent_upgradable_status", this);
            this.task.dismissProgress();
            if (success) {
                // Every response value is checked for the kind of upgrade that is available
                final Iterator<String> iterator = response.keySet().iterator();
                while (iterator.hasNext()) {
                    // Each value is cast to String and stored in task.upgradableType; HashMap
                    // order is unspecified, so the field ends up holding whichever value came
                    // last. Example: with the values "app_get_agent_upgradable_status" and
                    // "agent", the request name matches no branch and reaches continue, while
                    // "agent" posts the upgrade dialog.
                    this.task.upgradableType = (String) response.get(iterator.next());
                    if (this.task.upgradableType.equals("firmware")) {
                        // This branch calls notifyListUpdatedFor directly, without runOnUiThread,
                        // unlike the agent branch.
                        SharePointListActivity.notifyListUpdatedFor(this.task.activity);
                    } else if (this.task.upgradableType.equals("agent")) {
                        this.task.activity.runOnUiThread(new ShowAgentUpgradeDialogRunnable(this));
                    } else {
                        // Values other than firmware, agent and none are skipped; "none" sets up
                        // swipe refresh.
                        if (!this.task.upgradableType.equals("none")) {
                            continue;
                        }
                        SharePointListActivity.setupSwipeRefreshFor(this.task.activity);
                    }
                }
            } else {
                // Failure codes other than the four handled below only close the progress dialog,
                // which was already dismissed above.
                final ErrorCode errorCode = this.task.activity.parseErrorCode(response);
                // Wire code 499 shows the error; 494, 496 and 497 show the status info.
                if (ErrorCode.XMPP_AUTHENTICATION_FAILED == errorCode) {
                    this.task.activity.runOnUiThread(new ShowAgentStatusErrorRunnable(this, errorCode));
                } else if (ErrorCode.XMPP_NO_SUCH_USER == errorCode || ErrorCode.XMPP_CANNOT_GET_INFO == errorCode
                        || ErrorCode.XMPP_NOT_OWNER == errorCode) {
                    this.task.activity.runOnUiThread(new ShowAgentStatusInfoRunnable(this));
                }
            }
        }
    }

    /**
     * Owning task; supplies the activity, the XmppUpdater to unregister from, dismissProgress and
     * the upgradableType field this listener writes.
     */
    final AgentUpgradableStatusTask task;
}
