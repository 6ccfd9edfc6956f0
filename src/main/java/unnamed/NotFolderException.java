package unnamed;

/**
 * Raised when a listed path matching the target folder is not a directory.
 */
public class NotFolderException extends AppException {
    public NotFolderException(String detailMessage) {
        super(detailMessage);
    }
}
