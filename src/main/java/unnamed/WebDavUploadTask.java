/*
 * BaseJob that uploads one local Uri to a WebDAV location. start connects with an
 * UploadResponseCallback, which later calls uploadStream to send a PUT whose body reports progress
 * through UploadProgressListener. The PUT is kept in a field so that cancel can abort it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpPut;

public class WebDavUploadTask extends BaseJob {
	protected final LocalUri source;
	protected final WebDavLocation target;
	protected HttpPut request;

	WebDavUploadTask(long id, UploadArgs args, RequestCallback callback) {
		super(id, args.remoteTarget.name, callback);
		this.source = args.localFile;
		this.target = args.remoteTarget;
	}

	// Sends the stream as a PUT to the given URL; -1 marks an unknown length.
	void uploadStream(WebDavCredentials credentials, String url, InputStream stream) throws IOException {
		WebDavClientBase client = new WebDavClientBase(credentials.username, credentials.password);
		this.request = client.createPut(url, new ProgressStreamEntity(stream, -1L, new UploadProgressListener(this)));
		client.put(this.request);
	}

	@Override
	protected void start() {
		super.start();
		this.connect(new UploadResponseCallback(this));
	}

	@Override
	protected void cancel() {
		super.cancel();
		// request stays null until uploadStream builds it, so a cancel before then runs only the
		// base cancel.
		if (this.request != null) {
			this.request.abort();
		}

	}
}
