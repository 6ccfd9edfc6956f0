package unnamed;

/**
 * Holds two SocketListenThread listeners in public final fields set once by the constructor.
 */
public class ServerSocketPair {
    public final SocketListenThread        first;
    public final SocketListenThread  second;

    public ServerSocketPair(SocketListenThread first, SocketListenThread  second) {
        this.first = first;
        this.second = second;
    }
}
