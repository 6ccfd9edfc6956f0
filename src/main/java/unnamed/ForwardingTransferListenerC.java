/*
 * Forwards transfer events to the caller's callback. On success or failure it first removes the
 * executor's job for the stored TransferMode.
 */
package unnamed;

class ForwardingTransferListenerC implements RequestCallback {
	final TaskExecutor taskExecutor;
	final RequestCallback listener;
	final TransferMode mode;

	ForwardingTransferListenerC(TaskExecutor executor, TransferMode transferMode, RequestCallback callback) {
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
		// After the caller is notified, a MessageException further calls clearAll on the executor.
		// Other failures stop at removeJob.
		if (exception instanceof MessageException) {
			this.taskExecutor.clearAll();
		}

	}

	@Override
	public void onSuccess(long id, Object result) {
		this.taskExecutor.removeJob(this.mode);
		this.listener.onSuccess(id, result);
	}
}
