/*
 * Checked exception that copies an ErrorCode's message and numeric code; the code is readable
 * through getCode.
 */
package unnamed;

public class ErrorCodeException extends Exception {
    public ErrorCodeException(ErrorCode error) {
        super(error.message);
        this.code = error.code;
    }
    public int getCode(){
        return this.code;
    }
    private final int code;
}
