package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Lists the entries at a remote path and completes with the list.
 */
public class ListJob extends BaseJob {

    protected final WebDavLocation urlSource;

    public ListJob(long id, ListRequest request, RequestCallback listener) {
        super(id, request.urlSource.name, listener);
        this.urlSource = request.urlSource;
    }

    /**
     * Each listing gets a client with its own credentials, so jobs on other threads can't change them.
     */
    List<ComponentResponse> fetchList(WebDavCredentials credentials, String url) throws IOException {
        return new WebDavClientBase(credentials.username, credentials.password).list(url);
    }

    @Override
    protected void start() {
        super.start();
        connect(new ListJobCallback(this));
    }

}
