/*
 * Handles the server's reply to creating a month folder for one queued upload. On success it goes
 * on to check the remote file in that folder; on failure it counts the error against the item and
 * moves the manager on to the next queue entry.
 */
package unnamed;

import org.apache.http.client.HttpResponseException;

class CreateMonthFolderCallback implements RequestCallback {
    final UploadQueueItem queueItem;
    final String folderName;
    private final NasUploadManager manager;

    CreateMonthFolderCallback(NasUploadManager manager, UploadQueueItem queueItem,
                          String folderName) {
        this.manager = manager;
        this.queueItem = queueItem;
        this.folderName = folderName;
    }

    @Override
    public void onProgress(long id, long progress, long total) {
    }

    @Override
    public void onFailure(long id, Exception e) {
        if(e instanceof HttpResponseException) {
            // A 405 status is also reported to the manager as error -1 before the usual counting.
            if (405 == ((HttpResponseException) e).getStatusCode()) {
                manager.onError(-1, e);
            }
        }
        try {
            manager.countError(queueItem.getId(), e);
            manager.processNextQueue();
        } catch (UploadException e1) {
            // This reports the original exception, not e1, under code -3.
            manager.onError(-3, e);
        }
    }

    @Override
    public void onSuccess(long id, Object result) {
        // folderName holds the full path of the month folder just created.
        manager.checkRemoteFile(queueItem, folderName);
    }

}
