package unnamed;

/**
 * Checked exception that carries only a detail message, with no cause and no extra fields.
 */
public class ZdriveException extends Exception {

    public ZdriveException(String detailMessage) {
        super(detailMessage);
    }
}
