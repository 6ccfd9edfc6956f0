package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.InputStreamEntity;

/**
 * Request body read from a stream that reports each chunk it writes. A length of -1 means the
 * length is unknown, and the body is then sent chunked.
 */
public class ProgressStreamEntity extends InputStreamEntity {

    private final InputStream stream;

    private final StreamProgressListener listener;

    public ProgressStreamEntity(InputStream stream, long length, StreamProgressListener listener) {
        super(stream, length);
        this.stream = stream;
        this.listener = listener;
        setChunked(length < 0);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        listener.onStart();
        long remaining = getContentLength();
        long written = 0;
        byte[] buffer = new byte[16384];
        int n;
        // With a known length, no more than that many bytes are sent.
        while (0 != remaining) {
            int max = remaining < 0 ? buffer.length : (int) Math.min(buffer.length, remaining);
            if (-1 == (n = stream.read(buffer, 0, max))) {
                break;
            }
            out.write(buffer, 0, n);
            written += n;
            if (remaining > 0) {
                remaining -= n;
            }
            listener.onProgress(written);
        }
        out.flush();
        listener.onComplete();
    }
}
