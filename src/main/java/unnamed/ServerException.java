/*
 * Plain checked exception whose only content is its detail message.
 */
package unnamed;

public class ServerException extends Exception {
    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
