/*
 * Passes the XMPP_AUTHENTICATION_FAILED code from AppUpgradeResponseListener to the activity's
 * showErrorMessage; no isFinishing check is made first.
 */
package unnamed;

class ShowUpgradeErrorRunnable implements Runnable {
    ShowUpgradeErrorRunnable(final AppUpgradeResponseListener listener,
                       final ErrorCode error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        this.listener.task.activity.showErrorMessage(this.error);
    }

    final ErrorCode error;
    final AppUpgradeResponseListener listener;
}
