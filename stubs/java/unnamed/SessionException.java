// Stand-in for the Facebook SDK's FacebookException.
package unnamed;

public class SessionException extends RuntimeException {
    public SessionException(String message) {
        super(message);
    }
}
