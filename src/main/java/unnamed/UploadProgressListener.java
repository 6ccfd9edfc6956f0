package unnamed;

/**
 * Forwards streamed byte counts to the upload task's onProgress, always with 0 as the second
 * value. Start and completion events do nothing.
 */
class UploadProgressListener implements StreamProgressListener {
	final WebDavUploadTask task;

	UploadProgressListener(WebDavUploadTask uploadTask) {
		this.task = uploadTask;
	}

	@Override
	public void onProgress(long bytes) {
		this.task.onProgress(bytes, 0L);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete() {
	}
}
