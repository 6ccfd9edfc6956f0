package unnamed;

/**
 * Describes an existence check. JobFactory builds an ExistenceJob from it.
 */
public class ExistenceRequest extends BaseRequest {

    public final UrlSource urlSource;

    public ExistenceRequest(UrlSource urlSource) {
        this.urlSource = urlSource;
    }

}
