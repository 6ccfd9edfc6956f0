package unnamed;

/** An animation that AnimationHooks hear about (AnimatorEventForwarder passes one to each hook). */
interface AnimationTarget {
}
