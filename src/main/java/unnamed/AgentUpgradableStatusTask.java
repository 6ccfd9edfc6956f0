/*
 * Starts the agent-upgradable-status query. It gets the user id, shows a progress dialog,
 * registers its listener under the request name and sends the request through XmppUpdater. The
 * listener later reads activity, request and upgradableType back from this task and calls
 * dismissProgress. run posts its UI work through runOnUiThread rather than touching views
 * directly.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

public class AgentUpgradableStatusTask implements Runnable {
    private AgentUpgradableStatusTask(final SharePointListActivity activity) {
        this.activity = activity;
        this.listener = new AgentUpgradableStatusListener(this);
    }

    public AgentUpgradableStatusTask(SharePointListActivity activity, ShowExitDialogRunnable exitDialogRunnable) {
        this(activity);
    }

    final void dismissProgress() {
        this.activity.runOnUiThread(new DismissAgentProgressRunnable(this));
    }

    @Override
    public void run() {
        try {
            // A null id means no logged-in user: the activity restarts with login, and no dialog
            // is shown and no request is sent.
            final String token = this.activity.session.fetchUserIdIfNeeded();
            if (token == null) {
                this.activity.restartWithLogin();
                return;
            }
            // request is assigned before requestAgentUpgradableStatus runs, so both the listener
            // and the catch block can unregister through it.
            this.activity.runOnUiThread(new ShowAgentProgressRunnable(this));
            (this.request = XmppUpdater.getInstance(this.activity).registerListener(
                    "app_get_agent_upgradable_status", this.listener)).requestAgentUpgradableStatus(
                    SharePointListActivity.getXmppSession(this.activity), token, this.activity.session.getUserInfo().getNickname());
        } catch (Exception ex) {
            ex.printStackTrace();
            this.dismissProgress();
            // request is still null when the exception came before registration.
            if (this.request != null) {
                this.request.unregisterListener("app_get_agent_upgradable_status", this.listener);
            }
        }
    }

    final SharePointListActivity activity;
    private final XmppCallback listener;
    XmppUpdater request;
    String upgradableType;
}
