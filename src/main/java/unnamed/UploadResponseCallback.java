/*
 * Runs the upload once WebDavUploadTask has a server connection. It encodes the target URL, opens
 * the local file, loads credentials, streams a PUT and then completes the task. The task's state
 * must be 1 on entry and again just before sending, so a state change between those steps stops
 * the upload without completing it. A failed connection, a URL encoding error or a non-retryable
 * error fails the task at once.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class UploadResponseCallback implements NasServerConnectionListener {
	final WebDavUploadTask task;

	UploadResponseCallback(WebDavUploadTask uploadTask) {
		this.task = uploadTask;
	}

	@Override
	public void onConnectionEstablished(NasServer server) {
		InputStream stream = null;
		LogUtil.logDebug("Connection success " + server.getGeneration());
		// If the state is anything other than 1, this callback leaves the task untouched.
		if (1 == this.task.state) {
			String url;

			try {
				url = BaseJob.encodeUrl(server, this.task.target);
				LogUtil.logDebug("Encode destination url: " + url);
			} catch (Exception e) {
				// Without an encoded URL there is nothing to retry, so this error always fails the
				// task.
				this.task.fail(e);
				return;
			}

			try {
				// The first try treats the Uri's encoded path as a file path and opens it again
				// through a file Uri.
				File file = new File(this.task.source.uri.getEncodedPath());
				stream = this.task.context.getContentResolver().openInputStream(Uri.fromFile(file));
				WebDavCredentials credentials = this.task.loadCredentials();
				if (1 == this.task.state) {
					this.task.uploadStream(credentials, url, stream);
					this.task.complete(null);
				}
			} catch (Exception e) {
				// Only errors that isRetryable accepts get the second attempt. An error during
				// that attempt fails the task with no further retry.
				if (!this.task.isRetryable(e)) {
					this.task.fail(e);
				} else {
					// Second attempt: open the source URI itself instead of its file path.
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException closeError) {
							closeError.printStackTrace();
						}
						stream = null;
					}
					try {
						stream = this.task.context.getContentResolver().openInputStream(this.task.source.uri);
						WebDavCredentials credentials = this.task.loadCredentials();
						if (1 == this.task.state) {
							this.task.uploadStream(credentials, url, stream);
							this.task.complete(null);
						}
					} catch (Exception retryError) {
						this.task.fail(retryError);
					} finally {
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException closeError) {
								closeError.printStackTrace();
							}
						}
					}
				}
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	public void onConnectionFailed(Exception error) {
		LogUtil.logDebug("Connection fail");
		this.task.fail(error);
	}
}
