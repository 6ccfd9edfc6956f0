package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * The body of a GET response, read as a stream, with the length the server announced. Closing it
 * releases the connection.
 */
public class ResponseStream extends FilterInputStream {

    private final HttpEntity entity;

    ResponseStream(HttpEntity entity) throws IOException {
        super(entity.getContent());
        this.entity = entity;
    }

    /**
     * -1 when the server sent no Content-Length.
     */
    public long getLength() {
        return entity.getContentLength();
    }

    @Override
    public void close() throws IOException {
        try {
            EntityUtils.consume(entity);
        } finally {
            super.close();
        }
    }
}
