package unnamed;

/**
 * Holds a single int privately, and nothing in the class reads it back.
 */
public class IntValue {
    private final int value;

    public IntValue(int i) {
        this.value = i;
    }
}
