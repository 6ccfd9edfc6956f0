/*
 * Reports a transfer failure whose IOException FileTransferCallback turned into an ErrorCode.
 * While the activity is still open, it dismisses the progress dialog and shows the code's message.
 */
package unnamed;

//TransferErrorRunnable implements Runnable
class TransferErrorRunnable implements Runnable {

	final FileTransferCallback fileTransferCallback;
	final ErrorCode error;
	TransferErrorRunnable(FileTransferCallback fileTransferCallback, ErrorCode error) {
		this.fileTransferCallback = fileTransferCallback;
		this.error = error;
	}
	
	@Override
	public void run() {
		if (!fileTransferCallback.task.activity.isFinishing()) {
			
			if (fileTransferCallback.task.activity.progressDialog != null)
				fileTransferCallback.task.activity.progressDialog.dismiss();

			fileTransferCallback.task.activity.showErrorMessage(error);
		}
	}
}
