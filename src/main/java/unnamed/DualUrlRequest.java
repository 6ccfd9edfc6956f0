package unnamed;

/**
 * Job that sends an encoded source and destination URL together, named after the destination.
 */
public class DualUrlRequest extends BaseJob {

	protected final WebDavLocation source;
	protected final WebDavLocation destination;

	DualUrlRequest(long id, DualUrlParams param, RequestCallback callback) {
		super(id, param.destination.name, callback);
		source = param.source;
		destination = param.destination;
	}
	
	void sendDualUrls(Credentials credentials,
			String encodedSrc, String encodedDst) {
		// Credentials are set before every send, retries included.
		serviceHandle.setCredentials(credentials.username, credentials.password);
		serviceHandle.sendDualUrls(encodedSrc, encodedDst);
	}
	
	@Override
	protected void start() {
		super.start();
		connect(new DualUrlListener(this));
	}
}
