package unnamed;

/**
 * Wraps one int in a private final field that has no accessor.
 */
public class IntKey {
    private final int value;

    public IntKey(int i) {
        this.value = i;
    }
}
