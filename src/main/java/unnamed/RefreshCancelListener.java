/*
 * Cancelling the refresh progress dialog set up by RefreshListTask stops the activity's refreshing
 * state; it does not cancel the task itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.FileListActivity;

class RefreshCancelListener implements DialogInterface.OnCancelListener {

	final RefreshListTask task;
	
	RefreshCancelListener(RefreshListTask t) {
		task = t;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		FileListActivity.stopRefreshing(task.activity);
	}
	
}
