package unnamed;

/**
 * Maps each ZdriveErrorCode ordinal to a case number from 1 to 6. Constants not listed stay 0.
 */
public class NameErrorCodeMap {

    // Switch case index for each ZdriveErrorCode constant
    public static final int[] $SwitchMap$unnamed$ZdriveErrorCode = new int[ZdriveErrorCode.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at runtime leaves its slot 0
        // instead of failing class initialisation.
        try {
            $SwitchMap$unnamed$ZdriveErrorCode[ZdriveErrorCode.NAME_TAKEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ZdriveErrorCode[ZdriveErrorCode.FORMAT_INVALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ZdriveErrorCode[ZdriveErrorCode.SPACE_INVALID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ZdriveErrorCode[ZdriveErrorCode.INVALID_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ZdriveErrorCode[ZdriveErrorCode.NAME_EMPTY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ZdriveErrorCode[ZdriveErrorCode.CREATE_FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
