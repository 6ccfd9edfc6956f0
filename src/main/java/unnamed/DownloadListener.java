/*
 * Callbacks from the download queue: progress percent, too little storage, errors, the next task's
 * account and the end of a task.
 */
package unnamed;

/**
 * Listener for DownloadQueueManager callbacks.
 */
public interface DownloadListener {
    void onProgressChanged(int progress);
    void onInsufficientSpace(long requiredBytes, long availableBytes);
    void onError(Exception exception);
    void onCompleted(String xmppAccount);
    void onFinished(boolean relogin);
}
