/*
 * Reads a Parcelable array from a Bundle as a Bundle[]. An array whose runtime type is not
 * Bundle[] is copied into a Bundle[] and written back under the same key.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

class BundleArrayUtil
{
    public static Bundle[] getBundleArray(final Bundle bundle, final String key) {
        final Parcelable[] parcelables = bundle.getParcelableArray(key);
        Bundle[] values;
        // A null array falls through to the cast and comes back as null. An array that is already
        // a Bundle[] is returned without copying.
        if (!(parcelables instanceof Bundle[]) && parcelables != null) {
            values = Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
            bundle.putParcelableArray(key, (Parcelable[])values);
        }
        else {
            values = (Bundle[])(Object)parcelables;
        }
        return values;
    }
}
