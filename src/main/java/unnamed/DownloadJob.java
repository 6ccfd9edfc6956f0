/*
 * Downloads a WebDAV resource as a BaseJob. start() connects through a DownloadJobCallback, and
 * this class supplies the GET request, the local output stream and a copy loop that reports
 * progress. The live HttpGet is kept in request so cancel() can abort a transfer that is under
 * way.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpGet;

public class DownloadJob extends BaseJob {
	protected HttpGet request;
	protected final LocalUri source;
	protected final WebDavLocation destination;

	DownloadJob(long id, TransferRequest param, RequestCallback callback) {
		super(id, param.destination.name, callback);
		source = param.source;
		destination = param.destination;
	}

	ResponseStream executeRequest(WebDavCredentials credentials, String encodedUrl) throws IOException {
		WebDavClientBase client = new WebDavClientBase(credentials.username, credentials.password);
		// Stored before get runs so cancel() can abort the request while it is still in progress.
		request = client.createGet(encodedUrl);
		return client.get(request);
	}

	OutputStream openFile(String destinationFile) throws FileNotFoundException {
		return new FileOutputStream(new File(destinationFile));
	}

	/**
	 * Copies in 16384-byte chunks until read returns -1 and reports the cumulative count after
	 * each write. A 40000-byte body, for example, reports 16384, 32768 and then 40000 against
	 * total. Neither stream is closed here.
	 */
	void copyStream(ResponseStream is, OutputStream os) throws IOException {
		long total = is.getLength();
		long copied = 0;
		int n;
		byte[] buffer = new byte[16384];
		while (-1 != (n = is.read(buffer))) {
			copied += n;
			os.write(buffer, 0, n);
			onProgress(copied, total);
		}
	}
	
	@Override
	protected void start() {
		super.start();
		connect(new DownloadJobCallback(this));
	}
	
	@Override
	protected void cancel() {
		super.cancel();
		// request stays null until executeRequest has run, so a cancel before that only does the
		// base cancel.
		if (null != request) {
			request.abort();
		}
	}
}
