/*
 * Runs on its own thread before a download whose size is 0: it checks the user session, then
 * enqueues a listing request for the task's remote path, handled by QueueSyncCallback.
 */
package unnamed;

/**
 * Runnable to fetch remote metadata for size checks before starting download.
 */
class QueueSyncTask implements Runnable {
    final DownloadQueueManager manager;
    final DownloadTask task;
    final String remotePath;

    public QueueSyncTask(DownloadQueueManager manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
        this.remotePath = task.getDownloadLink();
    }

    @Override
    public void run() {
        try {
            if (this.manager.accountManager.fetchUserIdIfNeeded() == null) {
                // With no user id, the task is stopped with relogin true, which the listener
                // receives through onFinished.
                this.manager.stopCurrentTask(true);
                return;
            }

            // The device id stored for the task's account, together with the remote path, forms
            // the listing location.
            String deviceId = this.manager.taskDao.getDeviceIdByXmppAccount(task.getXmppAccount());
            WebDavLocation location = new WebDavLocation(deviceId, remotePath);
            ListRequest request = new ListRequest(location);
            this.manager.executor.enqueueManualDownload(request, new QueueSyncCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.stopCurrentTask(false);
        }
    }
}
