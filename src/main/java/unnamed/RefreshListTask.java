/*
 * Checks in the background that a user session exists before a pull-to-refresh reload.
 * onPreExecute shows the upload dialog with a cancel listener. The background step returns true
 * when the refresh ends here (no user, or an error) and false when the account is fine.
 * onPostExecute closes the dialog and then restarts with login, stops the swipe indicator or
 * starts the loader.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;

public class RefreshListTask extends AsyncTask<String, Void, Boolean> {
	
	final FileListActivity activity;
	/**
	 * Set on the background thread and read in onPostExecute, where it takes priority over the
	 * returned result.
	 */
	boolean noUser = false;
	
	public RefreshListTask(FileListActivity activity) {
		this.activity = activity;
	}
	
	protected Boolean checkAccount(String...strings) {
		try {
			String autoLogin = activity.session.fetchUserIdIfNeeded();
			if (autoLogin == null) {
		    	noUser = true;
		    	return true;
			}
		} catch(ApiException e) {
			// ApiException passes its own error code to the dialog; any other exception uses -1.
			activity.showErrorDialog(activity.getResources().getString(R.string.file_list), e.getMessage(), e.getErrorCode());
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			activity.showErrorDialog(activity.getResources().getString(R.string.file_list), e.getMessage(), -1);
			return true;
		}
		return false;
	}
	
	protected void onRefreshed(Boolean result) {
		super.onPostExecute(result);
		
		if (FileListActivity.getUploadDialog(activity) != null && !activity.isFinishing()) {
  			FileListActivity.getUploadDialog(activity).dismiss();
  	    }
  	    
  	    if(noUser) {
  	    	activity.restartWithLogin();
  	    } else {
  	    	if (!activity.isFinishing()) {
  	    		if (result) {
  	    			FileListActivity.getSwipeRefresh(activity).setRefreshing(false);
  	    		} else {
  	    			FileListActivity.startLoader(activity);
  	    		}
  	    	}
  	    }
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return checkAccount(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onRefreshed(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.isFinishing()) {
			if (FileListActivity.getUploadDialog(activity) == null) {
				FileListActivity.setUploadDialog(activity, BaseActivity.createProgressDialog(activity));
			}
			FileListActivity.getUploadDialog(activity).show();
    			FileListActivity.getUploadDialog(activity).setOnCancelListener(new RefreshCancelListener(this));
		}
	}
	
}
