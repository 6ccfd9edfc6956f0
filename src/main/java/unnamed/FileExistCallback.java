/*
 * Receives the listing of a month folder and picks the name under which one queued file is
 * uploaded. A failed listing counts against the error limit and moves on to the next item. Once
 * countError reports the limit, the upload stops with -3.
 */
package unnamed;

import java.util.List;

class FileExistCallback implements RequestCallback {
    final UploadQueueItem queueItem;
    final String filePath;
    private final NasUploadManager manager;

    FileExistCallback(NasUploadManager manager, String filePath, UploadQueueItem queueItem) {
        this.manager = manager;
        this.filePath = filePath;
        this.queueItem = queueItem;
    }

    @Override
    public void onProgress(long id, long progress, long total) {
    }

    @Override
    public void onFailure(long id, Exception e) {
        try {
            manager.countError(queueItem.getId(), e);
            manager.processNextQueue();
        } catch (UploadException e1) {
            manager.onError(-3, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(long id, Object result) {
        // When the result is not a list, the method returns without calling the manager, so
        // nothing further runs for this item.
        if (!(result instanceof List)) {
            return;
        }
        // The folder entries and the intended full path go to DuplicateNameResolver, and
        // uploadFile gets the path it returns.
        final String uploadName = DuplicateNameResolver.resolveFileName((List<ComponentResponse>) result, filePath);
        manager.uploadFile(queueItem, uploadName);
    }

}
