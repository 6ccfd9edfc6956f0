/*
 * Checked exception used only to pass a detail message along.
 */
package unnamed;

public class NetworkException extends Exception {
    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
