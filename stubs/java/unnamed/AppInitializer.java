// Stand-in for the Facebook SDK's FacebookSdk.sdkInitialize: the login service works only after
// it has run.
package unnamed;

import android.content.Context;

public final class AppInitializer {
    private static Context applicationContext;

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
