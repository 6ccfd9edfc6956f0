/*
 * Runs in three steps. onPreExecute shows the activity's progress dialog, creating it as
 * non-cancelable when it is absent. doInBackground checks the login and enqueues a
 * source-to-target request on the user finder, with a FileTransferCallback for the outcome.
 * onPostExecute dismisses the dialog and either restarts at login or toasts the error. Both
 * locations use the activity's device id.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

/**
 * Starts a WebDAV transfer on the activity's device. The outcome arrives through
 * FileTransferCallback; this task's result only reports a request that could not be handed off.
 */
public class FileTransferTask extends AsyncTask<Void, Void, Boolean>
{
	private final String sourcePath;
	private final String targetPath;
	final FileListActivity activity;
	String errorMessage = null;
	/**
	 * Set when no user id is found; onPostExecute then restarts the login flow instead of
	 * reporting an error.
	 */
	boolean reloadRequired = false;
	
	FileTransferTask(FileListActivity activity, String source, String target)
	{
		this.activity = activity;
		this.sourcePath = source;
		this.targetPath = target;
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
	protected Boolean doInBackground(Void... params)
	{
		try
		{
			String userId = this.activity.session.fetchUserIdIfNeeded();
			if (userId == null)
			{
				this.reloadRequired = true;
				// Returns null rather than false, so onPostExecute never shows the error toast on
				// this path.
				return null;
			}
			Component srcComponent = FileListActivity.getDbHelper(this.activity).getStoredComponent(FileListActivity.getCurrentComponent(this.activity));

			WebDavLocation source = new WebDavLocation(this.activity.deviceId, this.sourcePath);

			WebDavLocation target = new WebDavLocation(this.activity.deviceId, this.targetPath);

			FileTransferRequest transferReq = new FileTransferRequest(source, target);

			FileListActivity.getUserFinder(this.activity).enqueue(transferReq, new FileTransferCallback(this, srcComponent));
		}
		catch (Exception e)
		{
			// Exceptions are logged and reported. The result is false and onPostExecute shows the error.
			e.printStackTrace();
			this.errorMessage = e.toString();
			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// Dismissed here for every result; FileTransferCallback also calls dismiss on success.
		if (!this.activity.isFinishing() && this.activity.progressDialog != null)
			this.activity.progressDialog.dismiss();

		if (this.reloadRequired)
		{
			this.activity.restartWithLogin();
		}
		else if (Boolean.FALSE.equals(result) && !this.activity.isFinishing())
		{
			Toast.makeText(this.activity, this.errorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
