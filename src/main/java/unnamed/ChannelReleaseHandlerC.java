/*
 * Removes its channel id from the owning LocalServer's channel table when the channel closes.
 */
package unnamed;

class ChannelReleaseHandlerC implements ChannelReleaseHandler {
    final LocalServer owner;
    final int channelId;

    ChannelReleaseHandlerC(LocalServer sender, int id) {
        owner = sender;
        channelId = id;
    }

    @Override
    public void onChannelClosed() {
        owner.channels.remove(channelId);
    }
}
