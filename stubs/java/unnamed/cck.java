// Stand-in for Google Play services' GoogleApiClient.Builder (obfuscated name `cck`; a(api) =
// addApi, b() = build).
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class cck {
    private final List<ccj.Api> apis = new ArrayList<>();
    private final List<ApiConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    private final List<ConnectionFailedListener> failedListeners = new ArrayList<>();

    private final Context context;

    public cck(Context context) {
        this.context = context;
    }

    public cck addConnectionCallbacks(ApiConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
        return this;
    }

    public cck addOnConnectionFailedListener(ConnectionFailedListener listener) {
        failedListeners.add(listener);
        return this;
    }

    public cck addApi(ccj.Api api) {
        apis.add(api);
        return this;
    }

    /**
     * Builds a client even when no API was added, unlike GoogleApiClient.Builder.build(), which
     * throws in that case.
     */
    public ccj build() {
        return new ccj(context, apis, connectionCallbacks, failedListeners);
    }

    /** addApi */
    public cck a(ccj.Api api) {
        return addApi(api);
    }

    /** build */
    public ccj b() {
        return build();
    }
}
