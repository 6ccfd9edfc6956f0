package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Bundle.putBinder for API levels below 18, where Bundle has it only as the hidden putIBinder.
 */
final class BundleCompatBase {
    private static final String TAG = "BundleCompatBase";

    private BundleCompatBase() {
    }

    static void putBinder(Bundle bundle, String key, IBinder binder) {
        try {
            Bundle.class.getMethod("putIBinder", String.class, IBinder.class)
                    .invoke(bundle, key, binder);
        } catch (Exception e) {
            Log.i(TAG, "Failed to invoke putIBinder via reflection", e);
        }
    }
}
