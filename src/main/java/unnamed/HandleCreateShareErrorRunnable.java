/*
 * Reports a share-creation request that failed without a reply, posted by CreateShareCallback to
 * the UI thread. While the activity is still open, it dismisses the progress dialog and shows the
 * error code's message.
 */
package unnamed;

//HandleCreateShareErrorRunnable implements Runnable
class HandleCreateShareErrorRunnable implements Runnable {

	
	final CreateShareCallback createShareCallback;
	final ErrorCode error;
	
	
	HandleCreateShareErrorRunnable(CreateShareCallback createShareCallback ,ErrorCode error) {
		this.createShareCallback = createShareCallback;
		this.error = error;
	}
	
	@Override
	public void run() {
		if (!createShareCallback.task.activity.isFinishing()) {
			
			if (createShareCallback.task.activity.progressDialog != null)
				createShareCallback.task.activity.progressDialog.dismiss();

			createShareCallback.task.activity.showErrorMessage(this.error);
		}
	}
}
