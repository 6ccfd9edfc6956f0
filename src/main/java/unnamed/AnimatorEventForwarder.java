/*
 * Forwards each platform Animator callback to the AnimationHooks method of the same name. It
 * passes the target stored at construction instead of the Animator that fired the event.
 */
package unnamed;

import android.animation.Animator;

class AnimatorEventForwarder implements Animator.AnimatorListener {
    final AnimationHooks delegate;
    /**
     * Fixed for the forwarder's lifetime, so one listener instance reports events for a single
     * target.
     */
    final AnimationTarget target;

    public AnimatorEventForwarder(AnimationHooks animator, AnimationTarget animated) {
        this.delegate = animator;
        this.target = animated;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.delegate.onAnimationCancel(this.target);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.delegate.onAnimationEnd(this.target);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        this.delegate.onAnimationRepeat(this.target);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.delegate.onAnimationStart(this.target);
    }
}
