package unnamed;

/**
 * Checked exception that carries only a message, with no cause.
 */
public class AppException extends Exception {

    public AppException(String detailMessage) {
        super(detailMessage);
    }
}
