package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Plain holder for fragments, a keyed cache and a tag, with no behavior.
 */
final class FragmentState {
	List<Fragment> fragments;
	KeyedMap<String, RetainedItem> fragmentCache;
	Object tag;
}
