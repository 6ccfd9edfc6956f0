package unnamed;

/**
 * An immutable holder for one int, readable through its public value field.
 */
public class IntField {
    public final int value;

    public IntField(int v) {
        value = v;

    }
}
