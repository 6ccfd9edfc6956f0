package unnamed;

import java.io.IOException;

/**
 * A SocketListenThread for the given LocalServer, created with port 5003.
 */
class PunchChannel extends SocketListenThread {
    final LocalServer owner;

    public PunchChannel(LocalServer sender) throws IOException {
        super(sender, 5003);
        owner = sender;
    }
}
