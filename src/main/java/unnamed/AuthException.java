/*
 * Checked exception that carries only a detail message to whoever catches it.
 */
package unnamed;

public class AuthException extends Exception {
    public AuthException(String detailMessage) {
        super(detailMessage);
    }
}
