/*
 * Handles the result of the queued create-folder request: success adds the folder by name to the
 * activity, and failure shows a mapped error on the UI thread.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

class CreateFolderCallback implements RequestCallback {
	final CreateFolderTask task;
	
	CreateFolderCallback(CreateFolderTask t) {
		task = t;
	}
	
	@Override
	public void onProgress(long requestId, long currentSize, long totalSize) {
		
	}

	@Override
	public void onFailure(long requestId, Exception exception) {
		exception.printStackTrace();
		
		// toString() gives the exception class name followed by its message, and the parser
		// receives both.
		ErrorCode errorCode = task.activity.parseWebdavError(exception.toString());
		task.activity.runOnUiThread(new ShowErrorRunnable(this, errorCode));	
	}

	@Override
	public void onSuccess(long requestId, Object response) {
		FileListActivity.createFolderFromName(task.activity, task.folderName);
	}
	
}
