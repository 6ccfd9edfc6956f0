package unnamed;

import java.io.IOException;

/**
 * Copies one remote path to another. The connection key comes from the target's name.
 */
public class CopyJob extends BaseJob {

    protected final WebDavLocation source;

    protected final WebDavLocation target;

    CopyJob(long id, CopyRequest request, RequestCallback listener) {
        super(id, request.target.name, listener);
        this.source = request.source;
        this.target = request.target;
    }

    /**
     * Each copy gets a client with its own credentials, so jobs on other threads can't change them.
     */
    void copy(WebDavCredentials credentials, String sourceUrl, String targetUrl) throws IOException {
        new WebDavClientBase(credentials.username, credentials.password).copy(sourceUrl, targetUrl);
    }

    @Override
    protected void start() {
        super.start();
        connect(new CopyCallback(this));
    }

}
