/*
 * Lookup table from ErrorCode ordinal to switch case number: the four listed codes get 1 to 4 in
 * order, and every other code stays 0. Each entry is filled inside its own try, so a
 * NoSuchFieldError on one constant leaves the others set.
 */
package unnamed;

/**
 * Switch case indices for error codes.
 */
public class XmppErrorCodeMap {
    public static final int[] $SwitchMap$unnamed$ErrorCode = new int[ErrorCode.values().length];

    static {
        try {
            $SwitchMap$unnamed$ErrorCode[ErrorCode.XMPP_AGENT_UPGRADE_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ErrorCode[ErrorCode.XMPP_FIRMWARE_UPGRADE_REQUIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ErrorCode[ErrorCode.XMPP_OPERATION_NOT_COMPLETED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ErrorCode[ErrorCode.XMPP_NO_SUCH_USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
