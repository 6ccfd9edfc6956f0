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
     * urlHelper is static and shared, so credentials are set right before each copy.
     */
    void copy(WebDavCredentials credentials, String sourceUrl, String targetUrl) throws IOException {
        urlHelper.setCredentials(credentials.username, credentials.password);
        urlHelper.copy(sourceUrl, targetUrl);
    }

    @Override
    protected void start() {
        super.start();
        connect(new CopyCallback(this));
    }

}
