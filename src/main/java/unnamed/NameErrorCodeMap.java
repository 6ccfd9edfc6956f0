/*
 * Holds a lookup table that turns a NameCheckResult constant into a small integer to switch on.
 */
package unnamed;

/**
 * Maps each NameCheckResult ordinal to a case number from 1 to 6. Constants not listed stay 0.
 */
public class NameErrorCodeMap {

    // Switch case index for each NameCheckResult constant
    public static final int[] $SwitchMap$unnamed$NameCheckResult = new int[NameCheckResult.values().length];

    static {
        // Each store sits in its own try, so a NoSuchFieldError for one constant leaves the other
        // entries set. If NAME_TAKEN had ordinal 2, index 2 would hold 1, and the array length
        // always follows NameCheckResult.values().
        try {
            $SwitchMap$unnamed$NameCheckResult[NameCheckResult.NAME_TAKEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NameCheckResult[NameCheckResult.FORMAT_INVALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NameCheckResult[NameCheckResult.SPACE_INVALID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NameCheckResult[NameCheckResult.INVALID_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NameCheckResult[NameCheckResult.NAME_EMPTY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NameCheckResult[NameCheckResult.CREATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
