/*
 * Relays progress, success and failure to the wrapped callback, removing the executor's job for
 * this TransferMode before each success or failure is reported.
 */
package unnamed;

class ForwardingTransferListenerD implements RequestCallback {
	final TaskExecutor taskExecutor;
	final RequestCallback listener;
	final TransferMode mode;

	ForwardingTransferListenerD(TaskExecutor executor, TransferMode transferMode, RequestCallback callback) {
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
		// clearAll runs only for a MessageException, and only after the wrapped callback has seen
		// the failure.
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
