/*
 * Runs on the UI thread after an unsuccessful capacity reply: unless the activity is finishing, it
 * closes the pending progress dialog if one exists and then shows the error.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

class CapacityDismissRunnable implements Runnable {

  final DeviceCapacityListener listener;
  final ErrorCode error;
	
	CapacityDismissRunnable(DeviceCapacityListener l, ErrorCode e) {
		listener = l;
		error = e;
	}

	@Override
	public void run() {
		if (!listener.task.activity.isFinishing()) {
			if (FileListActivity.getPendingDialog(listener.task.activity)!=null) {
				FileListActivity.getPendingDialog(listener.task.activity).dismiss();
			}
			listener.task.activity.showErrorMessage(error);
		}
	}
	
}
