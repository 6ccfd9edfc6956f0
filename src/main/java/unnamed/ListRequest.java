package unnamed;

/**
 * Describes a listing request. JobFactory builds a ListJob from it.
 */
public class ListRequest extends BaseRequest {

    public final UrlSource urlSource;

    public ListRequest(UrlSource urlSource) {
        this.urlSource = urlSource;
    }

}
