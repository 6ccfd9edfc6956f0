/*
 * Plain holder with no behaviour: a fragment list, a loader-manager cache keyed by string, and a
 * tag object.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.util.SimpleArrayMap;

import java.util.List;

final class FragmentState {
	List<Fragment> fragments;
	SimpleArrayMap<String, LoaderManager> fragmentCache;
	Object tag;
}
