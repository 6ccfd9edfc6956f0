package unnamed;

/**
 * Holds a start and an end as longs, both private and set only in the constructor.
 */
public class LongPair {
    private final long start;
    private final long end;

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
