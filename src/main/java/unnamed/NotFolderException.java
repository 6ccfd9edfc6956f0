/*
 * Signals that a listed path expected to be a folder is not one.
 */
package unnamed;

public class NotFolderException extends ZdriveException {
    public NotFolderException(String detailMessage) {
        super(detailMessage);
    }
}
