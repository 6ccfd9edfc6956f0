package unnamed;

/**
 * Describes a remote-to-remote copy. JobFactory builds a CopyJob from it.
 */
public class CopyRequest extends BaseRequest {

    public final UrlSource source;

    public final UrlSource target;

    public CopyRequest(UrlSource source, UrlSource target) {
        this.source = source;
        this.target = target;
    }

}
