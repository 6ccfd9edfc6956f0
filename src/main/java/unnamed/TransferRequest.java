package unnamed;

/**
 * Describes one download. JobFactory turns it into a DownloadJob.
 */
public class TransferRequest extends JobRequest {

    public final UrlSource urlSource;

    public final UrlTarget urlTarget;

    public TransferRequest(UrlSource urlSource, UrlTarget urlTarget) {
        this.urlSource = urlSource;
        this.urlTarget = urlTarget;
    }

}
