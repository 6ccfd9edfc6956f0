/*
 * AsyncTask that sends the device-capacity request and cleans up when it cannot. onPreExecute runs
 * on the UI thread: it shows the shared upload-dialog slot as a cancelable progress dialog and
 * registers the listener, storing the returned XmppUpdater in request. doInBackground then sends
 * the request through that field, so it depends on onPreExecute having run first. A missing user
 * id sets failed, and onPostExecute then unregisters, closes the dialog and restarts with login.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;

/**
 * Fetches volume capacities over XMPP. Results arrive through SharePointListCapacityListener, not from
 * doInBackground, which always returns null.
 */
public class SharePointListCapacityTask extends AsyncTask {
    SharePointListCapacityTask(final SharePointListActivity activity) {
        super();
        this.failed = false;
        this.listener = new SharePointListCapacityListener(this);
        this.request = null;
        this.activity = activity;
    }

    protected Boolean requestCapacity(final String... params) {
        try {
            final String token = this.activity.session.fetchUserIdIfNeeded();
            // The login restart is left to onPostExecute, which runs on the UI thread.
            if (token == null) {
                this.failed = true;
                return null;
            }
            this.request.requestDeviceCapacity(
                    SharePointListActivity.getXmppSession(this.activity), token, this.activity.session.getUserInfo().getNickname());
        } catch (Exception ex) {
            ex.printStackTrace();
            // A send failure unregisters at once and reports XMPP_UNKNOWN_ERROR through
            // HandleCapacityTaskErrorRunnable. failed stays false, so onPostExecute does nothing
            // more.
            this.request.unregisterListener("app_get_device_capacity", this.listener);
            final ErrorCode error = ErrorCode.XMPP_UNKNOWN_ERROR;
            this.activity.runOnUiThread(new HandleCapacityTaskErrorRunnable(this, error));
        }
        return null;
    }

    protected void handleCapacityResult(final Boolean result) {
        super.onPostExecute((Object) result);
        // Only the missing-user-id path sets failed.
        if (this.failed) {
            this.request.unregisterListener("app_get_device_capacity", this.listener);
            if (SharePointListActivity.getUploadDialog(this.activity) != null) {
                SharePointListActivity.getUploadDialog(this.activity).dismiss();
            }
            this.activity.restartWithLogin();
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return this.requestCapacity((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        this.handleCapacityResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!this.activity.isFinishing()) {
            if (SharePointListActivity.getUploadDialog(this.activity) == null) {
                SharePointListActivity.setUploadDialog(this.activity, BaseActivity.createProgressDialog(this.activity));
            }
            // Cancelable, so the user can close it while the reply is pending.
            SharePointListActivity.getUploadDialog(this.activity).setCancelable(true);
            SharePointListActivity.getUploadDialog(this.activity).show();
        }
        // Registered before doInBackground, so request is non-null when the send happens and the
        // listener is in place before the request goes out.
        this.request = XmppUpdater.getInstance(this.activity).registerListener("app_get_device_capacity", this.listener);
    }

    final SharePointListActivity activity;
    /**
     * Written by doInBackground and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    boolean failed;
    final XmppCallback listener;
    XmppUpdater request;
}
