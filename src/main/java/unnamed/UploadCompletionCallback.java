/*
 * Callback for the folder listing started by sendToDestination. On success it picks a file name
 * based on the listed entries and starts the real upload with uploadFile. Failures go to
 * handleFailure.
 */
package unnamed;

import java.util.List;

class UploadCompletionCallback implements RequestCallback {
    final TransferQueueManager manager;


    final String fileName;

    final UploadItem item;

    final String deviceId;

    final String localPath;

    UploadCompletionCallback(TransferQueueManager manager, String fileName, UploadItem item,
                             String deviceId, String localPath) {
        this.manager = manager;
        this.fileName = fileName;
        this.item = item;
        this.deviceId = deviceId;
        this.localPath = localPath;
    }

    @Override
    public void onProgress(long taskId, long written, long total) {
        // do nothing
    }

    @Override
    public void onSuccess(long taskId, Object result) {
        if (result instanceof List) {
            List<String> entries = (List<String>) result;
            // fileName holds the full upload path that sendToDestination gave. The resolver's
            // result is used as the complete destination path for uploadFile.
            String path = DuplicateNameResolver.resolveFileName(entries, fileName);
            manager.uploadFile(item, deviceId, localPath, path);
        }
    }

    @Override
    public void onFailure(long taskId, Exception exception) {
        this.manager.handleFailure(item, exception);
    }
}
