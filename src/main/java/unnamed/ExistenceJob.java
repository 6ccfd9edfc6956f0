package unnamed;

/**
 * Checks whether a remote path exists and completes with the boolean answer.
 */
public class ExistenceJob extends BaseJob {

    final UrlSource urlSource;

    ExistenceJob(long id, ExistenceRequest request, JobListener listener) {
        super(id, request.urlSource.name, listener);
        this.urlSource = request.urlSource;
    }

    /**
     * urlHelper is static and shared by all jobs, so credentials are set right before each call.
     */
    boolean checkExists(Credentials credentials, String url) {
        urlHelper.setCredentials(credentials.userName, credentials.token);
        return urlHelper.exists(url);
    }

    @Override
    protected void start() {
        super.start();
        connect(new ExistenceCallback(this));
    }

}
