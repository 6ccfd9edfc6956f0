/*
 * Starts a rename of a shared folder through XMPP and handles its immediate outcome on the UI
 * thread. In the background it fetches the user token, registers the activity's callback for the
 * action and sends the rename request through the returned loader. The reply itself arrives later
 * through that callback. onPostExecute either sends the user back to login when no token was
 * available, or closes the dialog and shows errorMessage when sending failed.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.RenameActivity;

public class RenameSharePointTask extends AsyncTask {

    final RenameActivity activity;
    String errorMessage = null;
    /**
     * Set when no user token could be fetched, and takes precedence over errorMessage in
     * finishShare.
     */
    boolean sessionMissing = false;

    private RenameSharePointTask(RenameActivity activity) {
        super();
        this.activity = activity;
    }

    public RenameSharePointTask(RenameActivity activity, RenameShareListener listener) {
        this(activity);
    }

    protected Boolean shareInBackground(String... params) {
        try {
            String token = this.activity.session.fetchUserIdIfNeeded();
            // A null result here reaches finishShare, which then checks only sessionMissing.
            if (token == null) {
                this.sessionMissing = true;
                return null;
            } else {
                // The loader returned by registerListener is stored on the activity, and the
                // request is sent only if one was returned.
                RenameActivity.setLoader(this.activity, XmppUpdater.getInstance(this.activity)
                        .registerListener("app_rename_share", RenameActivity.getCallback(this.activity)));
                if (RenameActivity.getLoader(this.activity) != null) {
                    RenameActivity.getLoader(this.activity)
                            .requestRenameShare(RenameActivity.getWebdavClient(this.activity),
                                    token,
                                    this.activity.session.getUserInfo().getNickname(),
                                    RenameActivity.getOriginalName(this.activity),
                                    RenameActivity.getNewName(this.activity));
                }

                return true;
            }
        } catch (Exception exception) {
            // Detaches the callback registered above so it is not left attached after a failed
            // send.
            if (RenameActivity.getLoader(this.activity) != null) {
                RenameActivity.getLoader(this.activity)
                        .unregisterListener("app_rename_share", RenameActivity.getCallback(this.activity));
            }

            exception.printStackTrace();
            this.errorMessage = exception.getMessage() != null ? exception.getMessage() : exception.toString();
            // Returns true even on failure; errorMessage, not the result, marks the error. An
            // exception without a message falls back to its description.
            return true;
        }
    }

    protected void finishShare(Boolean result) {
        super.onPostExecute(result);
        if (this.sessionMissing) {
            if (RenameActivity.getLoader(this.activity) != null) {
                RenameActivity.getLoader(this.activity)
                        .unregisterListener("app_rename_share", RenameActivity.getCallback(this.activity));
            }

            this.activity.restartWithLogin();
        } else if (this.errorMessage != null) {
            // No reply will close the dialog, so it is closed here. This already runs on the UI
            // thread, so runOnUiThread executes the message at once.
            this.activity.progressDialog.dismiss();
            this.activity.runOnUiThread(new ShowShareErrorRunnable(this));
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.shareInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finishShare((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog is created once and kept on the activity, not cancelable, so later
        // tasks reuse it.
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
            this.activity.progressDialog.setCancelable(false);
        }

        this.activity.progressDialog.show();
    }
}
