/*
 * Deletes one WebDAV resource as a BaseJob. start() connects through a PlainUrlListener, which
 * calls sendUrl.
 */
package unnamed;

import java.io.IOException;

public class PlainUrlRequest extends BaseJob {

	final WebDavLocation url;

	/**
	 * The job's name comes from the target location.
	 */
	PlainUrlRequest(long id, PlainUrlParams param, RequestCallback callback) {
		super(id, param.url.name, callback);
		url = param.url;
	}

	/**
	 * WebDavCredentials are set before each send, retries included.
	 */
	void sendUrl(WebDavCredentials credentials, String encodedUrl) throws IOException {
		new WebDavClientBase(credentials.username, credentials.password).delete(encodedUrl);
	}

	@Override
	protected void start() {
		super.start();
		connect(new PlainUrlListener(this));
	}
}
