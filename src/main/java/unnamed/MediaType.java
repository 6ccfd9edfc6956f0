/*
 * Media kinds, each with a fixed integer value; UNKNOWN uses 9 rather than the next number.
 */
package unnamed;

public enum MediaType {
    IMAGE(0),
    VIDEO(1),
    AUDIO(2),
    UNKNOWN(9);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
