/*
 * Deletes the current share point through XmppUpdater. onPreExecute shows the activity's progress
 * dialog. The background step registers DeleteShareListener for "app_delete_share" and sends the
 * request, and that listener later handles the reply by itself. onPostExecute only cleans up: it
 * unregisters and dismisses the dialog when the background step returned true, and restarts with
 * login when no access token was found.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.WhoCanAccessActivity;

public class DeleteShareTask extends AsyncTask
{
    final WhoCanAccessActivity activity;
    XmppUpdater request;
    /**
     * Set only when no access token is available. It makes onDeleteFinished restart with login.
     */
    boolean cancelled;
    private final XmppCallback listener;

    DeleteShareTask(WhoCanAccessActivity activity) {
        super();
        this.cancelled = false;
        this.listener = (XmppCallback)new DeleteShareListener(this);
        this.activity = activity;
    }

    /**
     * Returns false once the request is sent, which leaves the listener registered and the dialog
     * showing until the reply arrives. Returns true when nothing was sent, either because there
     * was no token or because an exception was thrown.
     */
    protected Boolean deleteInBackground(Void... params) {
        boolean result = false;
        try {
            // get access token from sessionmanager
            String accessToken = this.activity.session.fetchUserIdIfNeeded();
            if (accessToken == null) {
                this.cancelled = true;
                return true;
            }
            UserInfo userSession = this.activity.session.getUserInfo();
            this.request = XmppUpdater.getInstance(this.activity).registerListener("app_delete_share", this.listener);
            this.request.requestDeleteShare(WhoCanAccessActivity.getNasSession(this.activity), accessToken, userSession.getNickname(), WhoCanAccessActivity.getSharePointName(this.activity));
        }
        catch (Exception e) {
            e.printStackTrace();
            // request is still null if getInstance or registerListener threw, so there is nothing
            // to unregister.
            if (this.request != null) {
                this.request.unregisterListener("app_delete_share", this.listener);
            }
            ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
            this.activity.runOnUiThread(new DeleteShareFailedRunnable(this, errorCode));
            result = true;
        }
        return result;
    }

    protected void onDeleteFinished(Boolean result) {
        if (result) {
            if (this.request != null) {
                this.request.unregisterListener("app_delete_share", this.listener);
            }
            WhoCanAccessActivity.dismissProgress(this.activity);
        }
        // Checked apart from result: the no-token path returns true, so it both dismisses the
        // dialog and restarts.
        if (this.cancelled) {
            this.activity.restartWithLogin();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.deleteInBackground((Void[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onDeleteFinished((Boolean)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
        }
        this.activity.progressDialog.show();
    }
}
