package unnamed;

/** Hears the start, end, cancel and repeat of an animation. */
interface AnimationHooks {

    void onAnimationStart(AnimationTarget animation);

    void onAnimationEnd(AnimationTarget animation);

    void onAnimationCancel(AnimationTarget animation);

    void onAnimationRepeat(AnimationTarget animation);
}
