/*
 * Removes its channel id from the owning LocalServer's channel table once the channel reports it
 * has closed.
 */
package unnamed;

class ChannelReleaseHandlerB implements ChannelReleaseHandler {
    final LocalServer owner;
    final int channelId;

    ChannelReleaseHandlerB(LocalServer sender, int id) {
        owner = sender;
        channelId = id;
    }

    @Override
    public void onChannelClosed() {
        owner.channels.remove(channelId);
    }
}
