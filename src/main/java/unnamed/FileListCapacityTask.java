/*
 * Asks the device for its volume capacities over XMPP. onPreExecute shows a cancelable pending
 * dialog and registers the listener; this must come before the background step, because that step
 * uses the client returned by registration. The background step fetches the user token and sends
 * the request, and the listener handles the reply asynchronously. onPostExecute acts only when no
 * user was found: it removes the listener, closes the dialog and restarts with login.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;

public class FileListCapacityTask extends AsyncTask<String, Void, Boolean> {
	
	final FileListActivity  activity; 

	/**
	 * Set on the background thread when no user token exists and read in onPostExecute once the
	 * task has ended.
	 */
	boolean noUser = false;
	XmppUpdater xmppClient = null;
	final XmppCallback listener = new DeviceCapacityListener(this);
	
	public FileListCapacityTask(FileListActivity activity) {
		this.activity = activity;
	}
		
	protected Boolean requestDeviceCapacity(String...params) {
		FileListActivity currentActivity = activity;
		try {
			String token = currentActivity.session.fetchUserIdIfNeeded();
			if (null== token) {
				noUser = true;
				return null;
			}
			UserInfo user = currentActivity.session.getUserInfo();
			xmppClient.requestDeviceCapacity(FileListActivity.getApiClient(currentActivity), token, user.getNickname());
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the listener so that a late reply is not processed, then reports an unknown
			// error on the UI thread.
			xmppClient.unregisterListener("app_get_device_capacity", listener);
					
			ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
			activity.runOnUiThread(new CapacityFailureRunnable(this, errorCode));
		}
		return null;
	}
	
	protected void finishCapacityRequest(Boolean result) {
		super.onPostExecute(result);
		if (noUser) {
			xmppClient.unregisterListener("app_get_device_capacity", listener);
			if (FileListActivity.getPendingDialog(activity)!=null && !activity.isFinishing()) {
  				FileListActivity.getPendingDialog(activity).dismiss();
			}
    		activity.restartWithLogin();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return requestDeviceCapacity(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		finishCapacityRequest(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing()) {
			if (FileListActivity.getPendingDialog(activity) == null) {
				FileListActivity.setPendingDialog(activity, BaseActivity.createProgressDialog(activity));
			}
			FileListActivity.getPendingDialog(activity).setCancelable(true);  
			FileListActivity.getPendingDialog(activity).show();
		}
		xmppClient = XmppUpdater.getInstance(activity).registerListener("app_get_device_capacity", listener);
	}
	
}
