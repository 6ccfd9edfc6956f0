// Stand-in for the Facebook SDK's GraphResponse: getError() is the request's error, or null.
package unnamed;

public class GraphResponseInfo {
    private final String error;

    public GraphResponseInfo(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
