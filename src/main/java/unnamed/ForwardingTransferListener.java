/*
 * Wraps a caller's RequestCallback so that the TaskExecutor drops its job for this transfer mode
 * when a transfer succeeds or fails, while progress goes straight through.
 */
package unnamed;

// Frees the executor's slot for the mode once the transfer ends, then passes every event on.
class ForwardingTransferListener
  implements RequestCallback
{
  final TaskExecutor taskExecutor;
  final RequestCallback listener;
  final TransferMode mode;

  ForwardingTransferListener(TaskExecutor executor, TransferMode transferMode, RequestCallback callback)
  {
    this.taskExecutor = executor;
    this.mode = transferMode;
    this.listener = callback;
  }

  @Override
  public void onProgress(long id, long done, long total)
  {
    this.listener.onProgress(id, done, total);
  }

  @Override
  public void onFailure(long id, Exception exception)
  {
    this.taskExecutor.removeJob(this.mode);
    this.listener.onFailure(id, exception);
    // Only after the job is removed and the caller is told of the failure does a MessageException
    // also call clearAll on the executor.
    if ((exception instanceof MessageException))
      this.taskExecutor.clearAll();
  }

  @Override
  public void onSuccess(long id, Object result)
  {
    this.taskExecutor.removeJob(this.mode);
    this.listener.onSuccess(id, result);
  }
}
