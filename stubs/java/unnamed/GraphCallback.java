// Stand-in for the Facebook SDK's GraphRequest.GraphJSONObjectCallback.
package unnamed;

import org.json.JSONObject;

public interface GraphCallback {
    void onCompleted(JSONObject object, GraphResponseInfo response);
}
