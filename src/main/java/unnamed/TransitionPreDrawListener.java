/*
 * Finishes shared-element setup for a fragment transition just before the next frame is drawn. If
 * there is a shared-element transition, it replaces the old targets with the views that the
 * manager maps in, sets the epicenter from that mapping, and fires the shared-element end callback
 * for the entering and exiting fragments. Returning true lets the frame draw.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FragmentTransitionManager manager;
    final View view;
    final Object sharedElementTransition;
    /**
     * The current target views, which are cleared and refilled in onPreDraw.
     */
    final ArrayList sharedElements;
    final ViewState transitionInfo;
    final boolean allowReturnTransitionOverlap;
    final Fragment enteringFragment;
    final Fragment exitingFragment;

    TransitionPreDrawListener(
        FragmentTransitionManager manager,
        View view,
        Object sharedElementTransition,
        ArrayList sharedElements,
        ViewState transitionInfo,
        boolean allowReturnTransitionOverlap,
        Fragment enteringFragment,
        Fragment exitingFragment) {
        this.manager = manager;
        this.view = view;
        this.sharedElementTransition = sharedElementTransition;
        this.sharedElements = sharedElements;
        this.transitionInfo = transitionInfo;
        this.allowReturnTransitionOverlap = allowReturnTransitionOverlap;
        this.enteringFragment = enteringFragment;
        this.exitingFragment = exitingFragment;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so later frames do not repeat the retargeting.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.sharedElementTransition != null) {
            // Old targets are removed and the list is cleared before the new views are mapped, so
            // sharedElements then holds only the views added for this mapping.
            TransitionHelper.removeTargets(this.sharedElementTransition, this.sharedElements);
            this.sharedElements.clear();
            ViewMap transitionSet = this.manager.mapSharedElementsIn(
                this.transitionInfo,
                this.allowReturnTransitionOverlap,
                this.enteringFragment);
            TransitionHelper.addTargets(this.sharedElementTransition,
                this.transitionInfo.view, transitionSet, this.sharedElements);
            // The epicenter and the end callback both use the same transitionSet, so they agree
            // with the targets that were just added.
            this.manager.setEpicenterIn(transitionSet, this.transitionInfo);
            this.manager.callSharedElementEnd(
                this.transitionInfo,
                this.enteringFragment,
                this.exitingFragment,
                this.allowReturnTransitionOverlap,
                transitionSet);
        }
        return true;
    }
}
