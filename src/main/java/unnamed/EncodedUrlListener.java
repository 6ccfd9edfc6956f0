/*
 * Drives an EncodedUrlRequest after connecting. It encodes the single URL, loads credentials and
 * sends, retrying once with fallback credentials when the error is retryable. Unlike the dual
 * listener, it logs the connection before checking that the owner is still in state 1.
 */
package unnamed;

class EncodedUrlListener implements NasServerConnectionListener {

	final EncodedUrlRequest owner;

	EncodedUrlListener(EncodedUrlRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionEstablished(NasServer serverHandle) {
		LogUtil.logDebug("Connection success " + serverHandle.getGeneration());
		if (1 == owner.state) {

			String encodedUrl = null;
			try {
				// An encoding error fails the job without trying any credentials.
				encodedUrl = BaseJob.encodeUrl(serverHandle, owner.url);
				LogUtil.logDebug("Encode url: "+encodedUrl);
			} catch (Exception e) {
				owner.fail(e);
				return;
			}

			try {
				final WebDavCredentials credentials = owner.loadCredentials();
				if (1 == owner.state) {
					owner.sendUrl(credentials, encodedUrl);
					owner.complete(null);
				}
			} catch (Exception e) {
				// A non-retryable error, or any error on the fallback attempt, ends in owner.fail.
				if (owner.isRetryable(e)) {
					try {
						final WebDavCredentials credentials = owner.loadFallbackCredentials();
						if (1 == owner.state) {
							owner.sendUrl(credentials, encodedUrl);
							owner.complete(null);
						}
					} catch (Exception e1) {
						owner.fail(e1);
					}
				} else {
					owner.fail(e);
				}
			}
		}
	}

	@Override
	public void onConnectionFailed(Exception error) {
		LogUtil.logDebug("Connection fail");
		owner.fail(error);
	}
}
