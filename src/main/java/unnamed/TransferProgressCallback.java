/*
 * Callback for the file upload started by TransferQueueManager.uploadFile. Progress is written to
 * the stored item and reported to the listener. Success hands the final file name to
 * succeedCurrent, and failure goes to handleFailure.
 */
package unnamed;

class TransferProgressCallback implements RequestCallback {
    final TransferQueueManager manager;


    final String fileName;

    final UploadItem item;

    TransferProgressCallback(TransferQueueManager manager, String fileName, UploadItem item) {
        this.manager = manager;
        this.fileName = fileName;
        this.item = item;
    }
    @Override
    public void onProgress(long taskId, long written, long total) {
        // Reads the item again from the store rather than using the captured copy. Progress
        // arriving after the item was cancelled or finished, when its stored status is no longer
        // running, is then dropped instead of overwriting that status.
        UploadItem itemEntity = manager.store.getUploadTaskById(item.getId());
        if (itemEntity != null && itemEntity.isRunning()) {
            itemEntity.setTransferBytes(written);
            manager.store.saveUploadTask(itemEntity);
            if (manager.listener != null) {
                // Reports current, not the reloaded item, with the error flag false so the screen
                // can redraw the progress bar.
                manager.listener.onItemStateChanged(manager.current, false);
            }

        }
    }

    /**
     * succeedCurrent also starts the next upload in the queue.
     */
    @Override
    public void onSuccess(long taskId, Object result) {
        // store file name in item
        manager.succeedCurrent(fileName);
    }

    @Override
    public void onFailure(long taskId, Exception exception) {
        this.manager.handleFailure(item, exception);
    }
}
