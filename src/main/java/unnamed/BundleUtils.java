/*
 * Static helper that stores an IBinder in a Bundle under the given key.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

class BundleUtils {
   public static void putBinder(Bundle bundle, String key, IBinder binder) {
      bundle.putBinder(key, binder);
   }
}
