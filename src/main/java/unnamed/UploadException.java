/*
 * Checked exception that adds nothing beyond the message it is given.
 */
package unnamed;

public class UploadException extends Exception {
    public UploadException(String msg){
        super(msg);
    }
}
