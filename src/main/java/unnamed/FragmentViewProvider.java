/*
 * Supplies TransitionHelper with a fragment's current view on request, so the view is read when it
 * is asked for rather than when this object is built.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

class FragmentViewProvider implements TransitionHelper.ViewRetriever {
    final FragmentTransitionManager manager;
    final Fragment fragment;

    FragmentViewProvider(FragmentTransitionManager manager, Fragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public View getView() {
        return this.fragment.getView();
    }
}
