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
     * urlHelper is static and shared, so credentials are set just before each listing.
     */
    List<ComponentResponse> fetchList(WebDavCredentials credentials, String url) throws IOException {
        urlHelper.setCredentials(credentials.username, credentials.password);
        return urlHelper.list(url);
    }

    @Override
    protected void start() {
        super.start();
        connect(new ListJobCallback(this));
    }

}
