package unnamed;

/**
 * The STUN server never answered the binding request (JSTUN then reports UDP as blocked).
 */
public class StunTimeoutException extends StunException {

    private static final long serialVersionUID = 1L;

    public StunTimeoutException(String message) {
        super(message);
    }
}
