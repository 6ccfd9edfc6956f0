package unnamed;

/**
 * Thrown when the user name or the token for WebDAV is empty, so blank credentials are never sent.
 */
public class EmptyCredentialsException extends ZdriveException {

    public EmptyCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
