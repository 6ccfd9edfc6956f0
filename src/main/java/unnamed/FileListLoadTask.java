/*
 * Loads the children of the current component from the local database and shows them. The
 * background step picks a query according to the activity's sort order. onPostExecute closes the
 * download dialog, splits the items into folder and file lists, processes both with the same
 * helper chosen by sort order, merges them and passes the result to the activity for display. The
 * items field carries the data from one step to the next.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

public class FileListLoadTask extends AsyncTask<String, Void, Boolean> {
	
	final FileListActivity activity;
	/**
	 * Starts empty, so when there is no current component or the query throws, onPostExecute still
	 * runs and passes an empty list on for display.
	 */
	ArrayList<Component> items = new ArrayList<Component>();
	
	public FileListLoadTask(FileListActivity activity) {
		this.activity = activity;	
	}
	
	protected Boolean loadItems(String... params) { 
		try {
			if(null != FileListActivity.getCurrentComponent(activity) ){
				String account =  FileListActivity.tryAutoLogin();
				Log.d(account, "GetFileListFromDatabase order="+FileListActivity.getSortOrder(activity));
				switch(FileListActivity.getSortOrder(activity)){
	                // Z-to-A and A-to-Z use the database's descending and ascending queries;
	                // oldest-first uses the plain child query, which names no order.
	                case ComponentOrderType_Z_TO_A: {
	              		items = FileListActivity.getDbHelper(activity).getDescendingComponents(FileListActivity.getCurrentComponent(activity).getId(), 
	              				FileListActivity.getCurrentComponent(activity).getDeviceID());
	                } break;
	                case ComponentOrderType_A_TO_Z: {
	                	items = FileListActivity.getDbHelper(activity).getAscendingComponents(FileListActivity.getCurrentComponent(activity).getId(), 
	                			FileListActivity.getCurrentComponent(activity).getDeviceID());
	           	} break;
	                case ComponentOrderType_OLDEST_FIRST: {
	                	items = FileListActivity.getDbHelper(activity).getChildComponents(FileListActivity.getCurrentComponent(activity).getId(),
	                			FileListActivity.getCurrentComponent(activity).getDeviceID());
	           	} break;
	                default: {
	                	// Sort ascending by default.
	           		items = FileListActivity.getDbHelper(activity).getAscendingComponents(FileListActivity.getCurrentComponent(activity).getId(), 
	           				FileListActivity.getCurrentComponent(activity).getDeviceID());
	           	}            	
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			// Errors are reported in an error dialog with code 0, and the method then returns null
			// just as it does on success.
			activity.showErrorDialog(activity.getResources().getString(R.string.file_list), e.getMessage(), 0);	
		}
		return null;
	}
	
	protected void onItemsLoaded(Boolean result) {
		super.onPostExecute(result);
		if (!activity.isFinishing()) {
			if (FileListActivity.getDownloadDialog(activity) != null ) {
				FileListActivity.getDownloadDialog(activity).dismiss();
			}
		}
		Log.d(FileListActivity.tryAutoLogin(), "totalItems.size()="+items.size());	
		ArrayList<Component> sortedFolderItemsTemp = null;
		ArrayList<Component> sortedFileItemsTemp = null;
		ArrayList<Component> totalItemsNew = null;
		// The raw items are first reduced by filterFoldersOnly, and both folderItems and fileItems
		// are derived from that reduced list rather than from items directly.
		ArrayList<Component> totalItemsFolderFinding = FileListActivity.filterFoldersOnly(activity, items);
		ArrayList<Component> folderItems = FileListActivity.filterFolders(activity, totalItemsFolderFinding);
		ArrayList<Component> fileItems = FileListActivity.showComponents(activity, totalItemsFolderFinding);
      // The same helper is applied to folders and to files separately, so each group is processed
      // on its own before merging. Z-to-A uses removeHiddenComponents instead of sortComponents,
      // so its order depends on that helper and on the descending query.
      switch(FileListActivity.getSortOrder(activity)){
          case ComponentOrderType_Z_TO_A: {
          	sortedFolderItemsTemp = FileListActivity.removeHiddenComponents(activity, folderItems);
          	sortedFileItemsTemp = FileListActivity.removeHiddenComponents(activity, fileItems);
          } break;
          case ComponentOrderType_A_TO_Z: {
          	sortedFolderItemsTemp = FileListActivity.sortComponents(activity, folderItems);
          	sortedFileItemsTemp = FileListActivity.sortComponents(activity, fileItems);
     	} break;
          case ComponentOrderType_OLDEST_FIRST: {
        		sortedFolderItemsTemp = FileListActivity.filterFolderItems(activity, folderItems);
        		sortedFileItemsTemp = FileListActivity.filterFolderItems(activity, fileItems);
     	} break;
          default: {
          	// Sort ascending by default.
        		sortedFolderItemsTemp = FileListActivity.sortComponents(activity, folderItems);
        		sortedFileItemsTemp = FileListActivity.sortComponents(activity, fileItems);
     	}            	
		}
		// Every case, including default, assigns both temporary lists, so these size calls never
		// see the initial null values.
		Log.d(FileListActivity.tryAutoLogin(), "sortedFolderItemsTemp.size()="+sortedFolderItemsTemp.size());
		Log.d(FileListActivity.tryAutoLogin(), "sortedFileItemsTemp.size()="+sortedFileItemsTemp.size());
		totalItemsNew = FileListActivity.mergeLists(activity, sortedFolderItemsTemp, sortedFileItemsTemp);
		// items is replaced by the merged list, so afterwards it holds exactly what was passed on
		// for display.
		items = totalItemsNew;
      FileListActivity.showComponents2(activity, items);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadItems(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onItemsLoaded(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing()) {
			// Reuses the activity's shared download dialog and creates it only when absent.
			if (FileListActivity.getDownloadDialog(activity) == null) {
				FileListActivity.setDownloadDialog(activity, BaseActivity.createProgressDialog(activity));
			}
			FileListActivity.getDownloadDialog(activity).show();
		}
	}

}
