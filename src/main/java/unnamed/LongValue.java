package unnamed;

/**
 * Stores a single long privately, and no method of this class reads it.
 */
public class LongValue {
    private final long value;

    public LongValue(long j) {
        this.value = j;
    }
}
