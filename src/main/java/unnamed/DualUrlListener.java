/*
 * Drives a DualUrlRequest once the NAS connection result arrives. On success it encodes the source
 * and destination URLs, loads credentials and sends the move. If owner.isRetryable accepts the
 * error, it retries once with fallback credentials. Failures end in owner.fail and a finished send
 * ends in owner.complete. state is checked again before each send, so a job that has left state 1
 * is not sent.
 */
package unnamed;

class DualUrlListener implements NasServerConnectionListener {

	final DualUrlRequest owner;

	DualUrlListener(DualUrlRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onConnectionEstablished(NasServer serverHandle) {
		// Work proceeds only while the owner is in state 1. In any other state the connection is
		// ignored and no callback fires.
		if (1 == owner.state) {
			LogUtil.logDebug("Connection success " + serverHandle.getGeneration());

			String encodedSrc = null;
			String encodedDst = null;
			try {
				encodedSrc = BaseJob.encodeUrl(serverHandle, owner.source);
				LogUtil.logDebug("Encode source url: "+encodedSrc);
				encodedDst = BaseJob.encodeUrl(serverHandle, owner.destination);
				LogUtil.logDebug("Encode destination url: "+encodedDst);
			} catch (Exception e) {
				owner.fail(e);
				return;
			}

			try {
				final WebDavCredentials credentials = owner.loadCredentials();
				if (1 == owner.state) {
					owner.sendDualUrls(credentials, encodedSrc, encodedDst);
					owner.complete(null);
				}
			} catch (Exception e) {
				// Only one retry is made; any error from the fallback attempt fails the job with
				// that new exception.
				if (owner.isRetryable(e)) {
					try {
						final WebDavCredentials credentials = owner.loadFallbackCredentials();
						if (1 == owner.state) {
							owner.sendDualUrls(credentials, encodedSrc, encodedDst);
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
