/*
 * Sends a share-creation request for the folder chosen in FolderShareActivity. onPreExecute shows
 * the activity's progress dialog. doInBackground resolves the user id, trims a trailing slash from
 * the folder path, registers CreateShareCallback for the reply and sends the request. The reply
 * ends the dialog, not this task's result. When no user id is available, onPostExecute unregisters
 * the listener and restarts at login.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FolderShareActivity;

public class CreateShareTask extends AsyncTask<String, Void, Boolean>
{

	XmppUpdater xmppManager;
	final FolderShareActivity activity;
	/**
	 * Set on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	boolean sessionMissing = false;

	public CreateShareTask(FolderShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (this.activity.progressDialog == null)
		{
			this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
		}
		this.activity.progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... arg0)
	{
		try
		{
			String userId = this.activity.session.fetchUserIdIfNeeded();

			if (userId == null)
			{
				this.sessionMissing = true;
			}
			else
			{
				String folderPath = FolderShareActivity.getPathOnNas(this.activity);

				// Example: "/share/docs/" becomes "/share/docs", and a lone "/" becomes an empty
				// string.
				if (folderPath != null && folderPath.substring(folderPath.length() - 1).equals("/"))
				{
					folderPath = folderPath.substring(0, folderPath.length() - 1);
				}

				// The value registerListener returns is kept; the catch and onPostExecute use it
				// to unregister.
				this.xmppManager = XmppUpdater.getInstance(this.activity)
						.registerListener("app_create_new_share", this.shareListener);

				if (this.xmppManager != null)
				{
					this.xmppManager.requestCreateShare(
							FolderShareActivity.getShareHelper(this.activity),
							userId,
							// The cloud id is the user's nickname, as in every other request to the NAS.
							this.activity.session.getUserInfo().getNickname(),
							FolderShareActivity.getFolderName(this.activity),
							folderPath);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

			if (this.xmppManager != null)
			{
				this.xmppManager.unregisterListener("app_create_new_share", this.shareListener);
			}

			ErrorCode ec = ErrorCode.XMPP_UNKNOWN_ERROR;
			this.activity.runOnUiThread(new HandleCreateErrorRunnable(this, ec));
		}

		return null;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		if (this.sessionMissing)
		{
			if (this.xmppManager != null)
			{
				this.xmppManager.unregisterListener("app_create_new_share", this.shareListener);
			}

			if (this.activity.progressDialog != null)
				this.activity.progressDialog.dismiss();
			this.activity.restartWithLogin();
		}
	}

	/**
	 * One listener object per task, so the same reference is registered and later unregistered.
	 */
	private final XmppCallback shareListener = new CreateShareCallback(this);
}
