package unnamed;

/**
 * Describes one download: the remote file and the local file it is written to. JobFactory turns it
 * into a DownloadJob.
 */
public class TransferRequest extends TransferArgs {

    public final WebDavLocation destination;

    public final LocalUri source;

    public TransferRequest(WebDavLocation destination, LocalUri source) {
        this.destination = destination;
        this.source = source;
    }

}
