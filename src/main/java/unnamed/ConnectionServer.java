package unnamed;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Base of a server fed by SocketListenThreads: each accepted socket waits in connectingSocketMap,
 * under a fresh random key, until handleConnection takes it and connects it to the remote port.
 * Use the map only while holding its lock.
 */
public abstract class ConnectionServer {

    static final String logTag = ConnectionServer.class.getSimpleName();

    final Map<String, Socket> connectingSocketMap = new HashMap<String, Socket>();

    private final Random random = new Random();

    /**
     * A random key; the caller draws again while the key is already in the map.
     */
    String generateSocketKey() {
        return Long.toHexString(random.nextLong());
    }

    /**
     * Takes the socket stored under socketKey and carries it to remotePort on the far side.
     */
    abstract void handleConnection(String socketKey, int remotePort);
}
