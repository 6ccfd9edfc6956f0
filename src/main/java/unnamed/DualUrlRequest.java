/*
 * Moves one WebDAV resource to another location as a BaseJob. start() connects through a
 * DualUrlListener, which calls sendDualUrls with both encoded URLs.
 */
package unnamed;

import java.io.IOException;

public class DualUrlRequest extends BaseJob {

	protected final WebDavLocation source;
	protected final WebDavLocation destination;

	/**
	 * The job's name comes from the destination location.
	 */
	DualUrlRequest(long id, FileTransferRequest param, RequestCallback callback) {
		super(id, param.destination.name, callback);
		source = param.source;
		destination = param.destination;
	}
	
	void sendDualUrls(WebDavCredentials credentials,
			String encodedSrc, String encodedDst) throws IOException {
		// WebDavCredentials are set before every send, retries included.
		new WebDavClientBase(credentials.username, credentials.password).move(encodedSrc, encodedDst);
	}
	
	@Override
	protected void start() {
		super.start();
		connect(new DualUrlListener(this));
	}
}
