package unnamed;

/**
 * Called once a terminated Channel has closed its socket.
 */
public interface ChannelCloseCallback {
    public void onClosed();
}
