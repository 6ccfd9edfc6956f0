package unnamed;

import android.support.v4.util.ArrayMap;
import android.view.View;

/** Views by transition name, the shared elements of a fragment transition. */
final class ViewMap extends ArrayMap<String, View> {
}
