/*
 * Posted when the share-permission request fails to complete; if the activity is not finishing, it
 * closes the progress dialog when one exists and shows the error.
 */
package unnamed;

class ShareErrorRunnable implements Runnable {

	final SharePermissionListener listener;
	final ErrorCode error;
	
	ShareErrorRunnable(SharePermissionListener l, ErrorCode e) {
		listener = l;
		error = e;
	}
	
	@Override
	public void run() {
		if (!listener.task.activity.isFinishing()) {
			if (listener.task.activity.progressDialog != null && !listener.task.activity.isFinishing()) {
				listener.task.activity.progressDialog.dismiss();
			}
			listener.task.activity.showErrorMessage(error);
		}
	}
	
}
