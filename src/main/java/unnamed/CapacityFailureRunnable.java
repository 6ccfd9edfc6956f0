/*
 * Posted when sending the capacity request throws; while the activity is alive, it dismisses any
 * pending progress dialog and then shows the given error.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

class CapacityFailureRunnable implements Runnable {

	final FileListCapacityTask task;
	final ErrorCode error;
	
	CapacityFailureRunnable(FileListCapacityTask t, ErrorCode e) {
		task = t;
		error = e;
	}

	@Override
	public void run() {
		if (!task.activity.isFinishing()) {
			if (FileListActivity.getPendingDialog(task.activity)!=null) {
				FileListActivity.getPendingDialog(task.activity).dismiss();
			}
			task.activity.showErrorMessage(error);
		}
	}
	
}
