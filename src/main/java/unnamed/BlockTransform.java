package unnamed;

/**
 * One step of the bitsliced circuit over a CipherState. The circuit files name the step three
 * ways: StatePermutation implements apply, StatePermutation2 and DefaultBlockTransform process,
 * BitsliceUpdater update. Each default forwards to the next name (apply to process, process to
 * update, update to apply), so whichever name a caller uses runs the one the class implements;
 * an implementation must override at least one of them.
 */
interface BlockTransform {

    default void apply(byte[] input, byte[] output) {
        process(input, output);
    }

    default void process(byte[] input, byte[] output) {
        update(input, output);
    }

    default void update(byte[] input, byte[] output) {
        apply(input, output);
    }
}
