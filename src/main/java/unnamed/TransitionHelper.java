package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

/**
 * The android.transition calls of fragment transitions. Transitions are passed as Object, as the
 * fragment code holds them.
 */
final class TransitionHelper {

    private TransitionHelper() {
    }

    /** Supplies a view when a transition needs it; FragmentViewProvider gives a fragment's. */
    interface ViewRetriever {
        View getView();
    }

    /** The view an entering transition starts from. */
    static final class EpicenterView {
        public View epicenter;
    }

    /** Puts each visible view under view, itself included, that has a transition name. */
    static void findNamedViews(Map<String, View> namedViews, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getTransitionName();
        if (name != null) {
            namedViews.put(name, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findNamedViews(namedViews, group.getChildAt(i));
            }
        }
    }

    static void excludeTarget(Object transition, View target, boolean exclude) {
        ((Transition) transition).excludeTarget(target, exclude);
    }

    static void removeTargets(Object transition, ArrayList<View> targets) {
        for (View target : targets) {
            ((Transition) transition).removeTarget(target);
        }
    }

    /**
     * Makes the shared elements, and nonExistentView, the transition's targets and lists them in
     * targets. nonExistentView keeps the list from being empty: a transition without targets would
     * run on every view.
     */
    static void addTargets(Object transition, View nonExistentView, Map<String, View> namedViews,
            ArrayList<View> targets) {
        targets.addAll(namedViews.values());
        targets.add(nonExistentView);
        for (View target : targets) {
            ((Transition) transition).addTarget(target);
        }
    }
}
