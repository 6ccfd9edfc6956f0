package unnamed;

import java.util.HashMap;

public interface P2pCallback {

	/**
	 * Error callback that contains error message and error code
	 *
	 * @param errorMessage error information
	 */
	public void onError(String errorMessage, ErrorCode errorCode);

	/**
	 * Callback that contains the connection info, called when the NAS sends the start message
	 *
	 * @param connectionInfo information
	 */
	public void onInfo(HashMap<String, String> connectionInfo);

	/**
	 * @param localHost
	 * @param localPort
	 *            Callback notified when client could connect NAS by private address
	 */
	public void onPunchPort(String localHost, int localPort);
}
