/*
 * Handles the outcome of FileOpenTask's device connection. Success starts the current transfer.
 * Failure reports an error to the screen and finishes the current upload so the queue advances.
 */
package unnamed;

import com.telvetor.zdrive.upload.UploadListActivity;

class FileOpenCallback implements NasServerConnectionListener {
    final FileOpenTask task;


    FileOpenCallback(FileOpenTask task) {
        this.task = task;
    }

    @Override
    public void onConnectionEstablished(NasServer server) {
        UploadListActivity.getUploadManager(task.activity).startTransfer();
    }

    @Override
    public void onConnectionFailed(Exception exception) {
        UploadListActivity.handleEvent(task.activity, ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
        UploadListActivity.getUploadManager(task.activity).completeCurrent();
    }
}
