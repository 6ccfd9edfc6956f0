/*
 * Requests the share permissions of the current component over XMPP. onPreExecute shows the
 * activity's progress dialog, creating it if absent along with a cancel listener that finishes the
 * activity. The background step fetches the user token, registers the listener and sends the
 * request for the component's share point name. The listener handles the reply, and onPostExecute
 * only cleans up.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;

public class SharePermissionTask extends AsyncTask<Void, Void, Boolean> {

	final FileListActivity activity;
	XmppUpdater xmppClient;
	boolean noUser = false;
	final XmppCallback listener = new SharePermissionListener(this);
	
	public SharePermissionTask(FileListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns true when the request was not sent (no user, or an exception), so that onPostExecute
	 * unregisters the listener, and false once the request is sent, so that the listener stays
	 * registered for the reply.
	 */
	protected Boolean requestSharePermission(Void... params) {

		try {
			String token = activity.session.fetchUserIdIfNeeded();
			if (null== token) {
				noUser = true;
				return true;
			}
			UserInfo user = activity.session.getUserInfo();
			xmppClient = XmppUpdater.getInstance(activity).registerListener("app_get_share_permission", listener);
			FileListActivity currentActivity = activity;

			String path = FileListActivity.getDbHelper(currentActivity).getSharePointNameOf(FileListActivity.getCurrentComponent(currentActivity));

			xmppClient.requestSharePermission(FileListActivity.getApiClient(currentActivity), token, user.getNickname(), path);
			
		} catch (Exception e) {
			e.printStackTrace();
			// The client is still null when the failure happens before registration.
			if (xmppClient != null) {
				xmppClient.unregisterListener("app_get_share_permission", listener);
			}
			ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
			activity.runOnUiThread(new ShareFailureRunnable(this, errorCode));
			return true;
		}
		
		return false;
	}
	
	protected void finishRequest(Boolean result) {
		super.onPostExecute(result);
		if (result && xmppClient != null) {
			xmppClient.unregisterListener("app_get_share_permission", listener);
		}
		if (noUser) {
			activity.restartWithLogin();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestSharePermission(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		finishRequest(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.progressDialog == null) {
			activity.progressDialog = BaseActivity.createProgressDialog(activity);
			activity.progressDialog.setOnCancelListener(new ShareCancelListener(this));
		}
		activity.progressDialog.show();
	}
	
}
