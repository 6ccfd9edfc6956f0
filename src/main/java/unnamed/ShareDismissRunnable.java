/*
 * Runs on the UI thread after an unsuccessful share-permission reply; while the activity is alive,
 * it closes the progress dialog if one exists and shows the error.
 */
package unnamed;

class ShareDismissRunnable implements Runnable {

	final SharePermissionListener listener;
	final ErrorCode error;
	
	ShareDismissRunnable(SharePermissionListener l, ErrorCode e) {
		listener = l;
		error = e;
	}
	
	@Override
	public void run() {
		if (!listener.task.activity.isFinishing()) {
			if (listener.task.activity.progressDialog != null) {
				listener.task.activity.progressDialog.dismiss();
			}
			listener.task.activity.showErrorMessage(error);
		}
	}
	
}
