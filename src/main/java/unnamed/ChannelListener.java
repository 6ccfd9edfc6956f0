package unnamed;

import java.io.IOException;

/**
 * Hears what a Channel's writer did with the data queued for the socket.
 */
public interface ChannelListener {
    public void onBytesWritten(Channel channel, int bytes);

    public void onWriteFailed(Channel channel, IOException e);
}
