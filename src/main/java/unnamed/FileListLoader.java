/*
 * Requests a listing of the activity's remote path from the device and passes the reply to
 * FileListRequestCallback. While the activity is alive it shows the loading indicator first, and
 * it queues the request only when a current component exists.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

public class FileListLoader implements Runnable {
	
	final FileListActivity activity;
	ArrayList<Component> items;
	
	public FileListLoader(FileListActivity activity) {
		this.activity = activity;
		items = new ArrayList<Component>();
	}

	@Override
	public void run() {
		 if (!activity.isFinishing()) {
			 FileListActivity.showLoadingSafely(activity);
		 }
		try {			
			String account = FileListActivity.tryAutoLogin();
			Log.d(account, "file list path=" + FileListActivity.getRemotePath(activity));
			if(null != FileListActivity.getCurrentComponent(activity) ){
				WebDavLocation webDavLocation = new WebDavLocation(activity.deviceId, FileListActivity.getRemotePath(activity));
				ListRequest request = new ListRequest(webDavLocation);
				FileListActivity.getUserFinder(activity).enqueue(request, new FileListRequestCallback(this));
			}
		} catch(Exception e) {
			e.printStackTrace();
			FileListActivity.dismissProgressFromStatic(activity);
		} finally {
			// Runs whether the request was queued, skipped or threw, so stopping the refresh is
			// posted to the UI thread in every case.
			activity.runOnUiThread(new FileListLoaderStopRefreshRunnable(this));
		}
		
	}
	
}
