package unnamed;

import java.io.IOException;

/**
 * Checks whether a remote path exists and completes with the boolean answer.
 */
public class ExistenceJob extends BaseJob {

    final WebDavLocation urlSource;

    ExistenceJob(long id, ExistenceRequest request, RequestCallback listener) {
        super(id, request.urlSource.name, listener);
        this.urlSource = request.urlSource;
    }

    /**
     * urlHelper is static and shared by all jobs, so credentials are set right before each call.
     */
    boolean checkExists(WebDavCredentials credentials, String url) throws IOException {
        urlHelper.setCredentials(credentials.username, credentials.password);
        return urlHelper.exists(url);
    }

    @Override
    protected void start() {
        super.start();
        connect(new ExistenceCallback(this));
    }

}
