/*
 * Shows the owning transfer task's errorMessage as a toast, posted by FileTransferCallback when a
 * transfer fails with a JSONException.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

//JsonErrorMessageRunnable implements Runnable
class JsonErrorMessageRunnable implements Runnable {

	final FileTransferCallback fileTransferCallback;
	JsonErrorMessageRunnable(FileTransferCallback fileTransferCallback) {
		this.fileTransferCallback = fileTransferCallback;
	}
	
	@Override
	public void run() {
		FileListActivity.showToastMessage(fileTransferCallback.task.activity, this.fileTransferCallback.task.errorMessage);
	}
}
