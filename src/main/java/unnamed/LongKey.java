package unnamed;

/**
 * Wraps one long in a private final field, and the class exposes no getter.
 */
public class LongKey {
    private final long value;

    public LongKey(long j) {
        this.value = j;
    }
}
