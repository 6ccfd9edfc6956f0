/*
 * Removes its channel id from the owning LocalServer's channel table when told that the channel
 * closed.
 */
package unnamed;

class ChannelReleaseHandlerA implements ChannelReleaseHandler {
    final LocalServer owner;
    final int channelId;

    ChannelReleaseHandlerA(LocalServer sender, int id) {
        owner = sender;
        channelId = id;
    }

    @Override
    public void onChannelClosed() {
        owner.channels.remove(channelId);
    }
}
