/*
 * Fills a table indexed by ErrorCode ordinal that maps four XMPP codes to 1 through 4. Every other
 * code keeps the default 0.
 */
package unnamed;

// Switch case index for each error code, looked up by its ordinal.
public class XmppErrorCodeMap2 {
	public static final int[] ERROR_CODE_CASES = new int[ErrorCode.values().length];

	static {
		// Each entry has its own try, so a missing enum constant leaves only that slot at 0 and
		// class setup still succeeds.
		try {
			ERROR_CODE_CASES[ErrorCode.XMPP_AGENT_UPGRADE_REQUIRED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ERROR_CODE_CASES[ErrorCode.XMPP_FIRMWARE_UPGRADE_REQUIRED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ERROR_CODE_CASES[ErrorCode.XMPP_OPERATION_NOT_COMPLETED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ERROR_CODE_CASES[ErrorCode.XMPP_NO_SUCH_USER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
