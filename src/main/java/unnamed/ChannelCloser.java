/*
 * Closes a channel in the background: it waits until at least three seconds have passed since
 * shutdown began and the send queue is empty, then marks the channel closed, drops any queued
 * data, closes the socket and calls the callback.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.Date;

class ChannelCloser implements Runnable {
    final Channel channel;
    final ChannelCloseCallback callback;

    ChannelCloser(Channel channel, ChannelCloseCallback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void run() {
        channel.terminationStartTime = ((0L == channel.terminationStartTime) ? new Date().getTime() : channel.terminationStartTime);

        // Polls every 500 ms; an interrupt is logged and the wait carries on.
        while ((3000L > (new Date().getTime() - channel.terminationStartTime)) || (channel.sendQueue.size() > 0)) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        channel.closed = true;
        channel.sendQueue.clear();
        try {
            channel.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(Channel.TAG, "channel " + channel.channelId + " terminated");
        callback.onClosed();
    }
}
