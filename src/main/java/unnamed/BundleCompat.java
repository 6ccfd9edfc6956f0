/*
 * Stores an IBinder in a Bundle under a key, picking a helper by the running Android API level.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

public final class BundleCompat {

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        if (Build.VERSION.SDK_INT >= 18) {
            BundleUtils.putBinder(bundle, key, binder);
        } else {
            BundleCompatBase.putBinder(bundle, key, binder);
        }

    }
}
