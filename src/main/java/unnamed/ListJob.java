package unnamed;

import java.util.List;

/**
 * Lists the entries at a remote path and completes with the list.
 */
public class ListJob extends BaseJob {

    protected final UrlSource urlSource;

    public ListJob(long id, ListRequest request, JobListener listener) {
        super(id, request.urlSource.name, listener);
        this.urlSource = request.urlSource;
    }

    /**
     * urlHelper is static and shared, so credentials are set just before each listing.
     */
    List<RemoteEntry> fetchList(Credentials credentials, String url) {
        urlHelper.setCredentials(credentials.userName, credentials.token);
        return urlHelper.list(url);
    }

    @Override
    protected void start() {
        super.start();
        connect(new ListJobCallback(this));
    }

}
