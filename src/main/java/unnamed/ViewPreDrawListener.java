/*
 * Delays excludeHiddenFragments until the view is laid out and about to draw, then runs it once
 * with the stored target, slot and payload.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FragmentTransitionManager owner;
    final View view;
    final ViewState target;
    final int slot;
    final Object payload;

    ViewPreDrawListener(FragmentTransitionManager owner, View view, ViewState target, int slot, Object payload) {
        this.owner = owner;
        this.view = view;
        this.target = target;
        this.slot = slot;
        this.payload = payload;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the listener run only once; otherwise it would run before
        // every frame.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.owner.excludeHiddenFragments(this.target, this.slot, this.payload);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
