package unnamed;

/**
 * Job sending one URL through sendPlainUrl, named after the location.
 */
public class PlainUrlRequest extends BaseJob {

	final WebDavLocation url;

	PlainUrlRequest(long id, PlainUrlParams param, RequestCallback callback) {
		super(id, param.url.name, callback);
		url = param.url;
	}

	/**
	 * Credentials are set before each send, retries included.
	 */
	void sendUrl(Credentials credentials, String encodedUrl) {
		serviceHandle.setCredentials(credentials.username, credentials.password);
		serviceHandle.sendPlainUrl(encodedUrl);
	}

	@Override
	protected void start() {
		super.start();
		connect(new PlainUrlListener(this));
	}
}
