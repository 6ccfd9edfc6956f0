/*
 * Creates a WebDAV directory at one location as a BaseJob. start() connects through an
 * EncodedUrlListener, which calls sendUrl.
 */
package unnamed;

import java.io.IOException;

public class EncodedUrlRequest extends BaseJob {

	final WebDavLocation url;

	/**
	 * The job's name comes from the target location.
	 */
	EncodedUrlRequest(long id, UrlParams param, RequestCallback callback) {
		super(id, param.url.name, callback);
		url = param.url;
	}

	/**
	 * WebDavCredentials are applied before each send, retries included.
	 */
	void sendUrl(WebDavCredentials credentials, String encodedUrl) throws IOException {
		new WebDavClientBase(credentials.username, credentials.password).createDirectory(encodedUrl);
	}

	@Override
	protected void start() {
		super.start();
		connect(new EncodedUrlListener(this));
	}
}
