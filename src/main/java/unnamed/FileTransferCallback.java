/*
 * Receives the outcome of the transfer that FileTransferTask enqueued. An IOException becomes a
 * WebDAV error code shown by TransferErrorRunnable. Any other failure stores a message in the
 * task's errorMessage and toasts it on the UI thread. Success dismisses the progress dialog, sends
 * analytics for the source component when one was found, and finishes the move on the activity.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.io.IOException;

import org.json.JSONException;

class FileTransferCallback implements RequestCallback
{

	final FileTransferTask task;
	/**
	 * The stored component for the current folder at enqueue time; when it is null, onSuccess
	 * skips analytics.
	 */
	final Component component;
	FileTransferCallback(FileTransferTask task, Component component)
	{
		this.task = task;
		this.component = component;
	}

	@Override
	public void onProgress(long requestId, long current, long total)
	{
	}

	@Override
	public void onFailure(long requestId, Exception e)
	{
		if (e instanceof IOException)
		{
			e.printStackTrace();
			// The exception's text is parsed to get a WebDAV error code.
			ErrorCode ec = this.task.activity.parseWebdavError(e.toString());

			this.task.activity.runOnUiThread(new TransferErrorRunnable(this, ec));
		}
		else if (e instanceof ApiException)
		{
			// Stored on the task, where the posted runnable reads it.
			this.task.errorMessage = e.getMessage();

			// Example: an exception with no message gets the generic disconnect string instead of
			// an empty toast.
			if (this.task.errorMessage == null || this.task.errorMessage.length() == 0)
			{
				this.task.errorMessage = this.task.activity.getResources().getString(R.string.disconnect);
			}

			this.task.activity.runOnUiThread(new ApiErrorMessageRunnable(this));

			e.printStackTrace();
		}
		else if (e instanceof JSONException)
		{
			this.task.errorMessage = e.getMessage();

			if (this.task.errorMessage == null || this.task.errorMessage.length() == 0)
			{
				this.task.errorMessage = this.task.activity.getResources().getString(R.string.disconnect);
			}

			this.task.activity.runOnUiThread(new JsonErrorMessageRunnable(this));

			e.printStackTrace();
		}
		else
		{
			// Any other exception is reported the same way as an API error.
			this.task.errorMessage = e.getMessage();

			if (this.task.errorMessage == null || this.task.errorMessage.length() == 0)
			{
				this.task.errorMessage = this.task.activity.getResources().getString(R.string.disconnect);
			}

			this.task.activity.runOnUiThread(new ApiErrorMessageRunnable(this));

			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(long requestId, Object value)
	{
		// The dialog is checked for null because the task only creates it in onPreExecute.
		if (!this.task.activity.isFinishing() && this.task.activity.progressDialog != null)
			this.task.activity.progressDialog.dismiss();

		if (component != null)
		{
			String json = FileListActivity.buildThumbnailUrl(
					this.task.activity,
					FileListActivity.getCurrentComponent(this.task.activity),
					component.getWebDAVPath());

			this.task.activity.sendAnalytics(json);
		}

		FileListActivity.finishMoveComponent(this.task.activity);
	}
}
