package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.SharedElementCallback;
import android.view.View;

import java.util.ArrayList;

/**
 * The transition side of one fragment transaction: the shared elements it moves from the exiting
 * fragment (sourceNames) to the entering one (targetNames, at the same index; the first target is
 * the epicenter), and the callbacks told when they have arrived.
 */
class FragmentTransitionManager {
    final FragmentManager fragmentManager;
    final ArrayList<String> sourceNames;
    final ArrayList<String> targetNames;
    /** Told when the transaction runs forward. */
    final SharedElementCallback enterCallback;
    /** Told when the transaction is popped. */
    final SharedElementCallback returnCallback;

    FragmentTransitionManager(FragmentManager fragmentManager, ArrayList<String> sourceNames,
            ArrayList<String> targetNames, SharedElementCallback enterCallback,
            SharedElementCallback returnCallback) {
        Preconditions.checkArgument(sourceNames.size() == targetNames.size());
        this.fragmentManager = fragmentManager;
        this.sourceNames = sourceNames;
        this.targetNames = targetNames;
        this.enterCallback = enterCallback;
        this.returnCallback = returnCallback;
    }

    /**
     * Keeps the views of the hidden fragments in container containerId out of the transition, and
     * lets those shown again back in; state remembers which views are out.
     */
    void excludeHiddenFragments(ViewState state, int containerId, Object transition) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            View view = fragment.getView();
            if (view == null || fragment.getId() != containerId) {
                continue;
            }
            if (fragment.isHidden()) {
                if (!state.hiddenViews.contains(view)) {
                    TransitionHelper.excludeTarget(transition, view, true);
                    state.hiddenViews.add(view);
                }
            } else if (state.hiddenViews.remove(view)) {
                TransitionHelper.excludeTarget(transition, view, false);
            }
        }
    }

    /**
     * The entering fragment's shared elements, by target name. When popping, the entering fragment
     * is the one that exited, so its views carry the source names. state.nameMap records each
     * pair found.
     */
    ViewMap mapSharedElementsIn(ViewState state, boolean isBack, Fragment inFragment) {
        ViewMap namedViews = new ViewMap();
        View root = inFragment.getView();
        if (root == null) {
            return namedViews;
        }
        ViewMap found = new ViewMap();
        TransitionHelper.findNamedViews(found, root);
        for (int i = 0; i < targetNames.size(); i++) {
            View view = found.get(isBack ? sourceNames.get(i) : targetNames.get(i));
            if (view != null) {
                namedViews.put(targetNames.get(i), view);
                state.nameMap.put(sourceNames.get(i), targetNames.get(i));
            }
        }
        return namedViews;
    }

    /** The first target, when it was found, becomes the epicenter of the entering transition. */
    void setEpicenterIn(ViewMap namedViews, ViewState state) {
        if (!targetNames.isEmpty()) {
            View epicenter = namedViews.get(targetNames.get(0));
            if (epicenter != null) {
                state.epicenter.epicenter = epicenter;
            }
        }
    }

    /** Tells the callback of the direction run that the shared elements reached their end state. */
    void callSharedElementEnd(ViewState state, Fragment inFragment, Fragment outFragment,
            boolean isBack, ViewMap namedViews) {
        SharedElementCallback callback = isBack ? returnCallback : enterCallback;
        if (callback != null) {
            callback.onSharedElementEnd(new ArrayList<String>(namedViews.keySet()),
                    new ArrayList<View>(namedViews.values()), null);
        }
    }
}
