/*
 * Shows the rename task's errorMessage as a toast, posted by RenameShareTask after an exception
 * was caught.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

//RenameErrorRunnable implements Runnable
class RenameErrorRunnable implements Runnable {

	final RenameShareTask renSharetask;
	RenameErrorRunnable(RenameShareTask renSharetask) {
		this.renSharetask = renSharetask;
	}
	@Override
	public void run() {
		FileListActivity.showToastMessage(renSharetask.activity, renSharetask.errorMessage);
	}
}
