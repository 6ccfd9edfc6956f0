package unnamed;

/**
 * Keeps a long timestamp and an int count together; both fields are private and final.
 */
public class LongIntPair {
    private final long timestamp;
    private final int count;

    public LongIntPair(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
