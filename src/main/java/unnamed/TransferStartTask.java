/*
 * Runs on the thread that startTransfer creates. It looks up the device id for the item's account
 * and begins the transfer with sendToDestination. Any exception, including one from the lookup, is
 * handled like a transfer failure, so the queue can still advance.
 */
package unnamed;

class TransferStartTask implements Runnable {
    final TransferQueueManager manager;


    final UploadItem item;


    public TransferStartTask(TransferQueueManager manager, UploadItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        String source = item.getLocalFilePath();
        String destination = item.getUploadLink();
        try {
            // Whatever the store returns, including null, is passed on as the device id.
            String lanId = manager.store.getDeviceIdByXmppAccount(item.getXmppAccount());
            manager.sendToDestination(item, lanId,
                    source, destination);
        } catch (Exception e) {
            e.printStackTrace();
            // Same handling as handleFailure: the queue advances only if the stored item is still
            // running.
            if (item != null) {
                UploadItem taskItem = manager.store.getUploadTaskById(item.getId());
                if (taskItem != null && taskItem.isRunning()){
                    manager.completeCurrentAndNotify(false);
                }

            }
        }

    }
}
