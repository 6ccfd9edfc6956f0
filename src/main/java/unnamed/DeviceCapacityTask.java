/*
 * Sends one device capacity request over XMPP in the background for a favorite's device.
 * Construction raises the activity's request count, which DeviceCapacityCallback compares against
 * its response count. onPreExecute shows the loading dialog and registers the callback for
 * app_get_device_capacity. doInBackground then sends the request with the user id and the
 * nickname, and the replies arrive through the callback. If no user id can be fetched, cancelled
 * is set, and onPostExecute unregisters, dismisses the dialog and restarts at login.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.FavoriteListActivity;

public class DeviceCapacityTask extends AsyncTask<String, Void, Boolean> {
    final FavoriteListActivity activity;
    final XmppCallback listener;
    /**
     * Set in the background step when no user id is available, and read in handleResult.
     */
    boolean cancelled = false;
    /**
     * Assigned in onPreExecute from registerListener's result, before the background step uses it.
     */
    XmppUpdater xmppManager = null;
    final String favoriteId;
    final NasSession xmppAccount;

    DeviceCapacityTask(FavoriteListActivity activity, NasSession session, String favoriteId) {
        this.listener = new DeviceCapacityCallback(this);
        this.activity = activity;
        this.xmppAccount = session;
        this.favoriteId = favoriteId;
        // The request is counted at construction rather than at execution, so every task that is
        // built adds to the total.
        FavoriteListActivity.increaseRequestCount(activity);
    }

    protected Boolean queryDeviceCapacity(String... params) {
        try {
            final String token = this.activity.session.fetchUserIdIfNeeded();
            if (token == null) {
                this.cancelled = true;
            } else {
                this.xmppManager.requestDeviceCapacity(this.xmppAccount, token, this.activity.session.getUserInfo().getNickname());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.xmppManager.unregisterListener("app_get_device_capacity", this.listener);
            final ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
            this.activity.runOnUiThread(new ReportTaskErrorRunnable(this, errorCode));
        }
        // The result is null on every path; outcomes are reported through cancelled and through
        // the callback.
        return null;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);
        if (this.cancelled) {
            this.xmppManager.unregisterListener("app_get_device_capacity", this.listener);
            if (FavoriteListActivity.getLoadingDialog(this.activity) != null) {
                FavoriteListActivity.getLoadingDialog(this.activity).dismiss();
            }

            this.activity.restartWithLogin();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return queryDeviceCapacity(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ShowLoadingDialogRunnable(this));
        }

        // Registration happens before doInBackground sends the request, so a listener is in place
        // before any reply can arrive.
        this.xmppManager = XmppUpdater.getInstance(this.activity).registerListener("app_get_device_capacity", this.listener);
    }
}
