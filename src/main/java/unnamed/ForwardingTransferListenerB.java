/*
 * Forwards transfer events to a caller's RequestCallback, removing the job for its TransferMode
 * from the TaskExecutor on success or failure and passing progress on unchanged.
 */
package unnamed;

class ForwardingTransferListenerB
    implements RequestCallback {
    final TaskExecutor taskExecutor;
    final RequestCallback listener;
    final TransferMode mode;

    ForwardingTransferListenerB(TaskExecutor executor, TransferMode transferMode, RequestCallback callback) {
        this.taskExecutor = executor;
        this.mode = transferMode;
        this.listener = callback;
    }

    @Override
    public void onProgress(long id, long done, long total) {
        this.listener.onProgress(id, done, total);
    }

    @Override
    public void onFailure(long id, Exception exception) {
        this.taskExecutor.removeJob(this.mode);
        this.listener.onFailure(id, exception);
        // A MessageException also calls clearAll, after the caller has heard of the failure. Other
        // exception types only remove this mode's job.
        if(exception instanceof MessageException) {
            this.taskExecutor.clearAll();
        }

    }

    @Override
    public void onSuccess(long id, Object result) {
        this.taskExecutor.removeJob(this.mode);
        this.listener.onSuccess(id, result);
    }
}
