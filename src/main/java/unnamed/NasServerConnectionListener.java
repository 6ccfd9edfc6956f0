/*
 * Receives the result of a ConnectionManager connect request, once per registration.
 */
package unnamed;

public interface NasServerConnectionListener {

	void onConnectionEstablished(NasServer connection);

	void onConnectionFailed(Exception e);
}
