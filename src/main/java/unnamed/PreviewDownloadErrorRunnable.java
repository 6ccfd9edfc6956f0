package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

class PreviewDownloadErrorRunnable implements Runnable {
    final DownloadCallback callback;
    final ErrorCode error;

    PreviewDownloadErrorRunnable(DownloadCallback callback, ErrorCode error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // The loading status is hidden first; no message is shown once the activity is finishing.
        NASFileInfoActivity.hideLoadingStatic(this.callback.task.activity);
        if (!this.callback.task.activity.isFinishing()) {
            this.callback.task.activity.showErrorMessage(this.error);
        }
    }
}
