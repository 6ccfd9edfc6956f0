/*
 * Checked exception holding only a detail message.
 */
package unnamed;

public class MessageException extends Exception{
    public MessageException(String exceptionString)
    {
        super(exceptionString);
    }
}
