package unnamed;

/**
 * Copies one remote path to another. The connection key comes from the target's name.
 */
public class CopyJob extends BaseJob {

    protected final UrlSource source;

    protected final UrlSource target;

    CopyJob(long id, CopyRequest request, JobListener listener) {
        super(id, request.target.name, listener);
        this.source = request.source;
        this.target = request.target;
    }

    /**
     * urlHelper is static and shared, so credentials are set right before each copy.
     */
    void copy(Credentials credentials, String sourceUrl, String targetUrl) {
        urlHelper.setCredentials(credentials.userName, credentials.token);
        urlHelper.copy(sourceUrl, targetUrl);
    }

    @Override
    protected void start() {
        super.start();
        connect(new CopyCallback(this));
    }

}
