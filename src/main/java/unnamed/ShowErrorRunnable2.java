package unnamed;

class ShowErrorRunnable2 implements Runnable {
    final DownloadCallback callback;
    final ErrorCode error;

    ShowErrorRunnable2(DownloadCallback callback, ErrorCode error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // No message is shown once the activity is finishing.
        if (!this.callback.task.activity.isFinishing()) {
            this.callback.task.activity.showErrorMessage(this.error);
        }
    }
}
