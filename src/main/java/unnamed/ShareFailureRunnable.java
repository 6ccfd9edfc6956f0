/*
 * Posted when sending the share-permission request throws; on a live activity it closes any
 * progress dialog and then shows the error.
 */
package unnamed;

class ShareFailureRunnable implements Runnable {

	final SharePermissionTask task;
	final ErrorCode error;
	
	ShareFailureRunnable(SharePermissionTask t, ErrorCode e) {
		task = t;
		error = e;
	}
	
	@Override
	public void run() {
		if (!task.activity.isFinishing()) {
			if (task.activity.progressDialog != null && !task.activity.isFinishing()) {
				task.activity.progressDialog.dismiss();
			}
			task.activity.showErrorMessage(error);
		}
	}
	
}
