/*
 * Sends the app_upgrade_package request and tracks it for AppUpgradeResponseListener. run fetches
 * the user id, posts the progress dialog, registers the listener and sends the request; the reply
 * is then handled by the listener. StartAppUpgradeOnClickListener starts it on a new Thread.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

public class AppUpgradeTask implements Runnable {
    AppUpgradeTask(final SharePointListActivity activity) {
        this.activity = activity;
        this.responseListener = new AppUpgradeResponseListener(this);
    }

    final void dismissProgress() {
        this.activity.runOnUiThread(new DismissUpgradeProgressRunnable(this));
    }

    @Override
    public void run() {
        try {
            final String token = this.activity.session.fetchUserIdIfNeeded();
            // Without a user id the activity restarts with login before any dialog or request is
            // made.
            if (token == null) {
                this.activity.restartWithLogin();
                return;
            }
            // The request field is set before requestUpgradePackage runs, so both the listener and
            // the catch block can unregister through it.
            this.activity.runOnUiThread(new ShowUpgradeProgressRunnable(this));
            (this.request = XmppUpdater.getInstance(this.activity).registerListener(
                    "app_upgrade_package", this.responseListener)).requestUpgradePackage(
                    SharePointListActivity.getXmppSession(this.activity), token, this.activity.session.getUserInfo().getNickname());
        } catch (Exception ex) {
            ex.printStackTrace();
            this.dismissProgress();
            // Null only when the exception came before registration.
            if (this.request != null) {
                this.request.unregisterListener("app_upgrade_package", this.responseListener);
            }
        }
    }

    final SharePointListActivity activity;
    private final XmppCallback responseListener;
    XmppUpdater request;
}
