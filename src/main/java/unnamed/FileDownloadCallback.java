/*
 * Receives the transfer callbacks of one file download and hands them to the queue manager:
 * throttled progress, failure and success.
 */
package unnamed;

import android.util.Log;

class FileDownloadCallback implements RequestCallback {
    final FileDownloadTask downloader;
    final String downloadFile;

    FileDownloadCallback(FileDownloadTask downloader, String downloadFile) {
        this.downloader = downloader;
        this.downloadFile = downloadFile;
    }

    @Override
    public void onProgress(long requestId, long transferred, long total) {
        // isProgressDue lets at most one update through every 300 ms.
        if (downloader.manager.isProgressDue()) {
            downloader.manager.updateProgress(transferred);
        }
    }

    @Override
    public void onFailure(long requestId, Exception error) {
        error.printStackTrace();
        Log.d("abc", "DownloadTask ID: " + downloader.task.getId() + ", isNeedToShowDialog: " + downloader.showDialog);
        // The error reaches the listener only if the task was not removed or cancelled first,
        // since both of those clear showDialog.
        if (downloader.showDialog && downloader.manager.listener != null) {
            downloader.manager.listener.onError(error);
        }
        downloader.manager.deleteTaskFile(downloader.task);
        // The partial file is deleted, then the task is stopped with status 2 and the next one is
        // started.
        downloader.manager.stopCurrentTask(false);
    }

    @Override
    public void onSuccess(long requestId, Object result) {
        downloader.manager.completeCurrentTask(downloadFile);
    }
}
