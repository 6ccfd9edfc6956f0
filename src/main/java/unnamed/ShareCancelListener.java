/*
 * Cancelling the share-permission progress dialog finishes the whole activity, not only the
 * request.
 */
package unnamed;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
	
	final SharePermissionTask task;
	
	ShareCancelListener(SharePermissionTask t) {
		task = t;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.activity.finish();
	}
	
}
