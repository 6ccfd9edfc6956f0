package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the channel's queued data to its socket, in order, and tells the listener how many bytes
 * went out or that the write failed. It ends after a failure or when the channel shuts down.
 */
class ChannelWriter extends Thread {
    final Channel channel;

    ChannelWriter(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        OutputStream out;
        try {
            out = channel.socket.getOutputStream();
        } catch (IOException e) {
            channel.listener.onWriteFailed(channel, e);
            return;
        }
        while (!channel.shutdown) {
            byte[] data;
            try {
                data = channel.sendQueue.take();
            } catch (InterruptedException e) {
                break;
            }
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // A socket closed by the channel's own termination is no write failure.
                if (!channel.closed) {
                    channel.listener.onWriteFailed(channel, e);
                }
                break;
            }
            channel.listener.onBytesWritten(channel, data.length);
        }
        Log.d(Channel.TAG, "channel " + channel.channelId + " writer ended");
    }
}
