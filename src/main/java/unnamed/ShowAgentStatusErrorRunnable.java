/*
 * Passes the XMPP_AUTHENTICATION_FAILED code from AgentUpgradableStatusListener to the activity's
 * showErrorMessage; no isFinishing check is made first.
 */
package unnamed;

class ShowAgentStatusErrorRunnable implements Runnable {
    ShowAgentStatusErrorRunnable(final AgentUpgradableStatusListener listener,
                                 final ErrorCode error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.task.activity.showErrorMessage(this.error);
    }

    final ErrorCode error;
    final AgentUpgradableStatusListener listener;
}
