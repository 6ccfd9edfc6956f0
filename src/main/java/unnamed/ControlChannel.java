package unnamed;

import java.io.IOException;

/**
 * A SocketListenThread for the given LocalServer, created with port 5002.
 */
class ControlChannel extends SocketListenThread {
    final LocalServer owner;

    public ControlChannel(LocalServer sender) throws IOException {
        super(sender, 5002);
        owner = sender;
    }
}
