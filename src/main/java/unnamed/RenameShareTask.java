/*
 * Renames a share over XMPP from the file list screen. onPreExecute shows the activity's progress
 * dialog. doInBackground resolves the user id, registers the activity's rename listener, stores
 * the returned updater on the activity and sends the rename request. onPostExecute dismisses the
 * dialog and then either restarts at login or toasts a caught error. The rename reply itself goes
 * to the activity's listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;

public class RenameShareTask extends AsyncTask<String, Void, Boolean>
{

	/**
	 * Non-null only after doInBackground caught an exception; onPostExecute then posts
	 * RenameErrorRunnable.
	 */
	String errorMessage = null;
	boolean reloadRequired = false;
	final FileListActivity activity;
	final String oldName;
	final String newName;

	RenameShareTask(FileListActivity activity, String oldName, String newName)
	{
		this.activity = activity;
		this.oldName = oldName;
		this.newName = newName;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		if (this.activity.progressDialog == null)
		{
			this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);

			this.activity.progressDialog.setCancelable(false);
		}

		this.activity.progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		try
		{
			String userId = this.activity.session.fetchUserIdIfNeeded();
			if (userId == null)
			{
				this.reloadRequired = true;
				// null marks a missing login; onPostExecute checks reloadRequired rather than the
				// result.
				return null;
			}
			
			XmppUpdater xmppManager = XmppUpdater
					.getInstance(activity)
					.registerListener("app_rename_share", FileListActivity.getRenameListener(activity));
	
			// Stored on the activity; the catch below and onPostExecute read it back to
			// unregister.
			FileListActivity.setFileListTask(activity, xmppManager);
	
			if (FileListActivity.getFileListTask(activity) != null)
			{
				FileListActivity.getFileListTask(activity).requestRenameShare(
						FileListActivity.getApiClient(activity),
						userId,
						activity.session.getUserInfo().getNickname(),
						this.oldName,
						this.newName);
			}
		}
		catch (Exception e)
		{
			if (FileListActivity.getFileListTask(activity) != null)
			{
				FileListActivity.getFileListTask(activity).unregisterListener("app_rename_share", FileListActivity.getRenameListener(activity));
			}

			e.printStackTrace();
			
			// Falls back to toString() when the exception has no message, so a message-less
			// exception still shows its class name.
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		if (activity.progressDialog != null && activity.isFinishing() == false)
			activity.progressDialog.dismiss();
		
		// Checked before errorMessage; the missing-login path returns before any error text is
		// set.
		if (this.reloadRequired)
		{
			if (FileListActivity.getFileListTask(activity) != null)
				FileListActivity.getFileListTask(activity).unregisterListener("app_rename_share", FileListActivity.getRenameListener(activity));

			this.activity.restartWithLogin();
		}
		else if(!(errorMessage == null))
		{
			activity.runOnUiThread(new RenameErrorRunnable(this));
		}
	}

}
