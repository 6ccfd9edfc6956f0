package unnamed;

/**
 * A close callback that releases the channel's slot in its owner once the channel is closed.
 */
public interface ChannelReleaseHandler extends ChannelCloseCallback {
    public void onChannelClosed();

    @Override
    default void onClosed() {
        onChannelClosed();
    }
}
