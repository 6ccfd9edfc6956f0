package unnamed;

/**
 * A STUN query failed: the reply could not be read, or the server did not give an address.
 */
public class StunException extends Exception {

    private static final long serialVersionUID = 1L;

    public StunException(String message) {
        super(message);
    }

    public StunException(String message, Throwable cause) {
        super(message, cause);
    }
}
