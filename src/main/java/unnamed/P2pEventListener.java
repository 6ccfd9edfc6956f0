/*
 * Callbacks for an established connection and for errors reported with their code.
 */
package unnamed;

public interface P2pEventListener {
	public void onConnected();
	public void onError(String errorMsg, ErrorCode errorCode);
}
