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
     * Each call gets a client with its own credentials, so jobs on other threads can't change them.
     */
    boolean checkExists(WebDavCredentials credentials, String url) throws IOException {
        return new WebDavClientBase(credentials.username, credentials.password).exists(url);
    }

    @Override
    protected void start() {
        super.start();
        connect(new ExistenceCallback(this));
    }

}
