/*
 * Reports an error that CreateShareTask hit while preparing or sending its request. Unless the
 * activity is finishing, it dismisses the progress dialog and shows the error.
 */
package unnamed;

//HandleCreateErrorRunnable implements Runnable
class HandleCreateErrorRunnable implements Runnable {

	final CreateShareTask task;
	final ErrorCode error;
	HandleCreateErrorRunnable(CreateShareTask task, ErrorCode error) {
		this.task = task;
		this.error = error;
	}
	
	@Override
	public void run() {
		if (!this.task.activity.isFinishing()) {
			
			if (this.task.activity.progressDialog != null)
				this.task.activity.progressDialog.dismiss();

			this.task.activity.showErrorMessage(this.error);
		}
	}
}
