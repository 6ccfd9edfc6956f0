package unnamed;

/**
 * The STUN server answered with an error response.
 */
public class StunResponseException extends StunException {

    private static final long serialVersionUID = 1L;

    public StunResponseException(String message) {
        super(message);
    }
}
