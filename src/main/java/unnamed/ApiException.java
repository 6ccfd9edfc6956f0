/*
 * Checked exception that carries a numeric error code alongside its message, which callers read
 * back through getErrorCode.
 */
package unnamed;

public class ApiException extends Exception {

    private int errorCode;

    public ApiException(int errorCode, String errorMessage) {

        super(errorMessage);

        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
