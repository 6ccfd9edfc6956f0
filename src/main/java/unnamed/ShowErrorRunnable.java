/*
 * Shows a create-folder error on the UI thread and skips it if the activity is finishing.
 */
package unnamed;

class ShowErrorRunnable implements Runnable {
	final CreateFolderCallback parent;
	final ErrorCode error;
	
	ShowErrorRunnable(CreateFolderCallback l, ErrorCode e) {
		parent = l;
		error = e;
	}

	@Override
	public void run() {
		if (!parent.task.activity.isFinishing()) {
			parent.task.activity.showErrorMessage(error);
		}
	}
	
}
