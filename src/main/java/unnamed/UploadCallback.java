/*
 * Tracks one file transfer that uploadFile started. Progress is posted as a LongPair of the item
 * id and the progress value. Success marks the item SUCCESS, posts a LongValue with its id, clears
 * the error count and moves on. A failure counts an error and moves on until countError reports
 * the limit; then the item's status is written again and the upload stops with an event that names
 * the item.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

class UploadCallback implements RequestCallback {
    final UploadQueueItem queueItem;
    private final NasUploadManager manager;

    UploadCallback(NasUploadManager manager, UploadQueueItem queueItem) {
        this.manager = manager;
        this.queueItem = queueItem;
    }

    @Override
    public void onProgress(long id, long progress, long total) {
        manager.eventBus.post(new LongPair(
                    queueItem.getId(), progress));
    }

    @Override
    public void onFailure(long id, Exception e) {
        try {
            manager.countError(queueItem.getId(), e);
            manager.processNextQueue();
        } catch (UploadException e1) {
            // Same mapping as in countError, except that NotFolderException has no case of its own
            // here and gets the connect-failed status.
            int uploadResultCode = UploadResultCode.CONNECTION_FAILED_TO_CONNECT_TO_NAS.code;
            if (e instanceof IOException) {
                uploadResultCode = UploadResultCode.CONNECTION_UPLOAD_TO_NAS_FAILED.code;
            }
            manager.jobStore.updateStatus(queueItem.getId(), uploadResultCode);
            int errorCode = -3;
            // HTTP 403 stops the upload with -1. Every other status, and any failure that is not
            // HTTP, stops it with -3.
            if(e instanceof HttpResponseException){
                if (403 == ((HttpResponseException) e).getStatusCode()) {
                    errorCode = -1;
                }
            } else {
                errorCode = -3;
            }
            // Because an item is passed, a LongIntPair with the item id is posted instead of an
            // IntKey.
            manager.onUploadError(errorCode, e, queueItem);
        }
    }

    @Override
    public void onSuccess(long id, Object result) {
        manager.jobStore.updateStatus(queueItem.getId(),
                UploadResultCode.SUCCESS.code);
        manager.eventBus.post(new LongValue(queueItem.getId()));
        LogUtil.logDebug("send ZIUUploadSuccessEvent");
        // Resetting here means the limit of three counts only failures since the last successful
        // file, even across different items.
        manager.resetErrorCount();
        manager.processNextQueue();
    }

}
