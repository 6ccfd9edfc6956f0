/*
 * Handles the result of a file-list request for FileListLoader. On failure it picks a message by
 * exception type, and three of the four branches also end the progress and refresh indicators. On
 * success it turns each returned ComponentResponse into a Component and appends it to the loader's
 * items. It then splits folders from files and hands both lists to FileListSortRunnable on the UI
 * thread, which orders them, shows them and ends the indicators.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class FileListRequestCallback implements RequestCallback
{

	final FileListLoader state;
	FileListRequestCallback(FileListLoader state)
	{
		this.state = state;
	}

	@Override
	public void onProgress(long requestId, long current, long total)
	{
	}

	@Override
	public void onFailure(long requestId, Exception e)
	{
		// Checks run in order and the last one matches any exception, so a new type must be tested
		// above it.
		if (e instanceof IOException)
		{
			e.printStackTrace();

			// Screens opened from favorites use a different error display for I/O failures.
			if (this.state.activity.getIntent().getBooleanExtra("isFromFavorite", false))
			{
				FileListActivity.showErrorFromException(this.state.activity, (IOException) e);
			}
			else
			{
				FileListActivity.showErrorFromException2(this.state.activity, (IOException) e);
			}
		}
		else if (e instanceof ErrorCodeException)
		{
			e.printStackTrace();
			// fromSocketCode takes text, so the numeric code is converted with String.valueOf
			// first.
			ErrorCode ec = ErrorCode.fromSocketCode(String.valueOf(((ErrorCodeException) e).getCode()));

			this.state.activity.showErrorMessage(ec);

			// Indicators are left alone while the activity is finishing.
			if (!this.state.activity.isFinishing())
			{
				FileListActivity.dismissProgressFromStatic(this.state.activity);
				FileListActivity.stopRefreshing(this.state.activity);
			}
		}
		else if (e instanceof NullPointerException)
		{
			e.printStackTrace();
			this.state.activity.showErrorDialog(this.state.activity.getResources().getString(R.string.error_device_not_exist),
					this.state.activity.getResources().getString(R.string.disconnect_to_zdrive), -1);
			if (!this.state.activity.isFinishing())
			{
				FileListActivity.dismissProgressFromStatic(this.state.activity);
				FileListActivity.stopRefreshing(this.state.activity);
			}
		}
		else if (e instanceof Exception)
		{
			e.printStackTrace();
			this.state.activity.showErrorDialog(this.state.activity.getResources().getString(R.string.error_device_not_exist),
					this.state.activity.getResources().getString(R.string.common_fault), -1);
			if (!this.state.activity.isFinishing())
			{
				FileListActivity.dismissProgressFromStatic(this.state.activity);
				FileListActivity.stopRefreshing(this.state.activity);
			}
		}
	}

	@Override
	public void onSuccess(long requestId, Object value)
	{
		// Computed once, before the loop, and passed to every build call.
		ArrayList<Component> sharedMembers = FileListActivity.listSharedComponents(this.state.activity,
				FileListActivity.getCurrentComponent(this.state.activity));

		// Values that are not a List are ignored.
		if (value instanceof List<?>)
		{
			for (Object temp : (List<?>) value)
			{
				if (temp instanceof ComponentResponse)
				{
					// skip the entry of the listed folder itself
					ComponentResponse response = (ComponentResponse) temp;
					// The folder's own entry is matched with and without a trailing slash.
					// Example: for remote path "/docs", both "/docs" and "/docs/" are skipped,
					// while "/docs/a" is kept.
					if (response.getPath().equals(FileListActivity.getRemotePath(this.state.activity))
							|| response.getPath().equals(FileListActivity.getRemotePath(this.state.activity) + "/"))
					{
						continue;
					}

					Component item = FileListActivity.buildComponentFromResponse(
							this.state.activity,
							response,
							FileListActivity.getCurrentComponent(this.state.activity),
							sharedMembers);

					// Items are appended, so anything the loader already held stays in the list.
					this.state.items.add(item);
				}
			}

			FileListActivity.refreshComponents(this.state.activity, this.state.items);

			ArrayList<Component> withoutFile = FileListActivity.filterFoldersOnly(this.state.activity, this.state.items);

			ArrayList<Component> folders = FileListActivity.filterFolders(this.state.activity, withoutFile);

			ArrayList<Component> files = FileListActivity.showComponents(this.state.activity, withoutFile);
			// The two split lists go to the UI thread, where FileListSortRunnable orders and shows
			// them.
			this.state.activity.runOnUiThread(new FileListSortRunnable(this, folders, files));
		}
	}
}
