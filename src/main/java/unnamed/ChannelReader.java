package unnamed;

import android.util.Log;

/**
 * Watches the channel's state. The socket's input is pumped to ENet by LocalServer's
 * ChannelSocketReader, so this thread reads only whether the channel is closed: then it marks the
 * channel shut down and wakes the writer, which may be waiting on an empty queue.
 */
class ChannelReader extends Thread {
    final Channel channel;

    ChannelReader(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        while (!channel.closed) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                break;
            }
        }
        channel.shutdown = true;
        channel.writerThread.interrupt();
        Log.d(Channel.TAG, "channel " + channel.channelId + " shut down");
    }
}
