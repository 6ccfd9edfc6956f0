// Stand-in for Google Play services' InstanceID (the GCM registration token): the app instance
// gets a random id once, and a token is made from that id and the sender id.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceIdProvider {
    private static InstanceIdProvider instance;

    private final String instanceId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized InstanceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceIdProvider();
        }
        return instance;
    }

    /**
     * @param authorizedEntity the sender id
     * @param scope            the token's scope, e.g. "GCM"
     */
    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return instanceId + ":" + scope + ":" + authorizedEntity;
    }
}
