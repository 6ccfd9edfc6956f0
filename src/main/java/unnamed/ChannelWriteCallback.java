/*
 * Relays write results from a Channel back to its LocalServer. A count of written bytes goes to
 * onBytesWritten by channel id; a write failure is reported to the listener, if set, and then the
 * channel is closed.
 */
package unnamed;

import java.io.IOException;

class ChannelWriteCallback implements ChannelListener {
    final LocalServer owner;

    ChannelWriteCallback(LocalServer receiver) {
        owner = receiver;
    }

    @Override
    public void onBytesWritten(Channel channel, int bytes) {
        owner.onBytesWritten(channel.channelId, bytes);
    }

    @Override
    public void onWriteFailed(Channel channel, IOException e) {
        if (owner.listener != null) {
            owner.listener.onError("Can not write socket output stream on channel: " + channel.channelId, ErrorCode.ENET_UNKNOWN_ERROR);
        }
        owner.closeChannel(channel.channelId);
    }
}
