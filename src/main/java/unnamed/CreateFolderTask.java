/*
 * Creates a folder under the activity's current remote path as an AsyncTask. onPreExecute shows
 * the shared save dialog, creating it if absent; the background step checks the name against the
 * listed items and, if it is accepted, queues a remote create request whose callback adds the
 * folder. onPostExecute closes the save dialog. The target path is fixed at construction, so later
 * navigation does not change where the folder goes.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

public class CreateFolderTask extends AsyncTask<String, Void, Boolean> {
	
	final FileListActivity  activity; 
	final String folderName;
	private final String folderPath;
	final ArrayList<Component> items;
	private boolean needsRefresh = false;
	
	CreateFolderTask(FileListActivity activity, String n, ArrayList i) {
		this.activity = activity;
		folderName = n;
		items = i;
		// No separator is added before the name, so the remote path must already end in "/":
		// remote path "/docs/" and name "new" give "/docs/new/", but "/docs" would give
		// "/docsnew/".
		folderPath = FileListActivity.getRemotePath(activity) + folderName + "/";
	}
	
	/**
	 * Any validation result not listed here falls through to the request. Returns false for a
	 * rejected name or a failed dispatch, and true once the request is handed off.
	 */
	protected Boolean createFolder(String...params) {
		switch (FileListActivity.validateComponentName(activity, folderName, items)) {
		case NAME_TAKEN:
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.folder_taken));
			return false;
		case FORMAT_INVALID:
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.file_format_invalid));
			return false;
		case SPACE_INVALID:
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.starting_or_ending_space_is_not_allowed));
			return false;
		case INVALID_NAME:
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.webdav_error_folder_name_invalid));
			return false;
		case NAME_EMPTY:
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.name_cannot_be_empty));
			return false;
		case CREATE_FAILED:
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.errorsave));
			return false;
		default:
			break;
		}
		
		// A true return only means the request was queued; the folder appears later through the
		// callback, and server errors are reported there too.
		try {
			String account = FileListActivity.tryAutoLogin();
			Log.d(account, "path=" + folderPath);
			WebDavLocation webDavLocation = new WebDavLocation(FileListActivity.getCurrentComponent(activity).getDeviceID(), folderPath);
			UrlParams params1 = new UrlParams(webDavLocation);
			FileListActivity.getUserFinder(activity).enqueue(params1, new CreateFolderCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			FileListActivity.showToastMessage(activity, activity.getResources().getString(R.string.errorsave));
			return false;
		}
		return true;
	}
	
	protected void finishCreate(Boolean result) {
		super.onPostExecute(result);
		if (!activity.isFinishing()) {
			// Closed for every result, so a rejected name or a failed dispatch still clears the
			// progress dialog.
			FileListActivity.getSaveDialog(activity).dismiss();
		}
	    if(needsRefresh) {
        	activity.restartWithLogin();
	    }
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return createFolder(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		finishCreate(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing()) {
			// Reuses the activity's shared save dialog and creates it only when none exists yet.
			if (FileListActivity.getSaveDialog(activity) == null) {
				FileListActivity.setSaveDialog(activity, BaseActivity.createProgressDialog(activity));
			}
			FileListActivity.getSaveDialog(activity).show();
		}
	}
	
}
