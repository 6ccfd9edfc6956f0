package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Job sending one encoded URL, named after the location.
 */
public class EncodedUrlRequest extends BaseJob {

	final WebDavLocation url;

	EncodedUrlRequest(long id, UrlParams param, RequestCallback callback) {
		super(id, param.url.name, callback);
		url = param.url;
	}

	/**
	 * Credentials are applied before each send, retries included.
	 */
	void sendUrl(Credentials credentials, String encodedUrl) throws UnsupportedEncodingException {
		serviceHandle.setCredentials(credentials.username, credentials.password);
		serviceHandle.sendEncodedUrl(encodedUrl);
	}

	@Override
	protected void start() {
		super.start();
		connect(new EncodedUrlListener(this));
	}
}
