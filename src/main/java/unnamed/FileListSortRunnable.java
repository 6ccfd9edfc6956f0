/*
 * Runs on the UI thread after a file list loads. It reads the activity's sort order and applies
 * that order's helper to the folder list and the file list separately. It merges the results with
 * the folders passed first and stores the merge as the loader's items. It then shows the items and
 * ends the progress and refresh indicators.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

class FileListSortRunnable implements Runnable
{

	final FileListRequestCallback fileListRequestCallback;
	/**
	 * Folders and files stay apart so each is processed on its own before the merge.
	 */
	final ArrayList<Component> folders;
	final ArrayList<Component> files;

	FileListSortRunnable(FileListRequestCallback fileListRequestCallback,
			ArrayList<Component> folders, ArrayList<Component> files)
	{
		this.fileListRequestCallback = fileListRequestCallback;
		this.folders = folders;
		this.files = files;
	}

	@Override
	public void run()
	{
		Log.d(FileListActivity.tryAutoLogin(), "RefreshFileList order=" + FileListActivity.getSortOrder(this.fileListRequestCallback.state.activity));
		// Each case applies one helper to both lists. ComponentOrderType_A_TO_Z and any order
		// without its own case both use sortComponents.
		switch (FileListActivity.getSortOrder(this.fileListRequestCallback.state.activity))
		{
			case ComponentOrderType_A_TO_Z:
			{
				ArrayList<Component> folderCopy1 = FileListActivity.sortComponents(this.fileListRequestCallback.state.activity, this.folders);
				ArrayList<Component> fileCopy1 = FileListActivity.sortComponents(this.fileListRequestCallback.state.activity, this.files);
				// Replaces the loader's items list, so the list FileListRequestCallback filled is
				// no longer the one held.
				this.fileListRequestCallback.state.items = FileListActivity.mergeLists(this.fileListRequestCallback.state.activity, folderCopy1, fileCopy1);
			}
				break;

			case ComponentOrderType_Z_TO_A:
			{
				ArrayList<Component> fileCopy1;
				ArrayList<Component> folderCopy2 = FileListActivity.removeHiddenComponents(this.fileListRequestCallback.state.activity, this.folders);
				fileCopy1 = FileListActivity.removeHiddenComponents(this.fileListRequestCallback.state.activity, this.files);
				this.fileListRequestCallback.state.items = FileListActivity.mergeLists(this.fileListRequestCallback.state.activity, folderCopy2, fileCopy1);
			}
				break;

			case ComponentOrderType_OLDEST_FIRST:
			{
				ArrayList<Component> fileCopy2;
				ArrayList<Component> folderCopy3 = FileListActivity.filterFolderItems(this.fileListRequestCallback.state.activity, this.folders);
				fileCopy2 = FileListActivity.filterFolderItems(this.fileListRequestCallback.state.activity, this.files);
				this.fileListRequestCallback.state.items = FileListActivity.mergeLists(this.fileListRequestCallback.state.activity, folderCopy3, fileCopy2);
			}
				break;

			default:
			{
				ArrayList<Component> fileCopy4;
				ArrayList<Component> folderCopy4 = FileListActivity.sortComponents(this.fileListRequestCallback.state.activity, this.folders);
				fileCopy4 = FileListActivity.sortComponents(this.fileListRequestCallback.state.activity, this.files);
				this.fileListRequestCallback.state.items = FileListActivity.mergeLists(this.fileListRequestCallback.state.activity, folderCopy4, fileCopy4);
			}
		}

		// Shows the merged list held by the loader, which every case above has just set.
		FileListActivity.showComponents2(this.fileListRequestCallback.state.activity, this.fileListRequestCallback.state.items);

		if (!this.fileListRequestCallback.state.activity.isFinishing())
		{
			FileListActivity.dismissProgressFromStatic(this.fileListRequestCallback.state.activity);
			FileListActivity.stopRefreshing(this.fileListRequestCallback.state.activity);
		}
	}
}
