package unnamed;

/**
 * Unchecked exception carrying a detail message and a cause.
 */
public class DataException extends RuntimeException {

    /**
     * Creates a new exception with the given detail message.
     * @param detailMessage  the detailed error message
     * @param cause  the cause of this exception
     */
    public DataException(String detailMessage, Exception cause) {
        // Unchecked, so callers need not declare it. The cause is kept for stack traces.
        super(detailMessage, cause);
    }
}
