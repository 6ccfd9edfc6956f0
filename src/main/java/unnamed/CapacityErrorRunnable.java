/*
 * Posted to the UI thread when the capacity request fails to complete; if the activity is still
 * alive, it closes any pending progress dialog and shows the given error.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

class CapacityErrorRunnable implements Runnable {

  final DeviceCapacityListener listener;
  final ErrorCode error;
	
	CapacityErrorRunnable(DeviceCapacityListener l, ErrorCode e) {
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
