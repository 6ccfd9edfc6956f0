package unnamed;

import android.content.Context;

import com.telvetor.zdrive.p2p.enet.EnetSender;

import java.io.IOException;

/**
 * Runs the relay route to one NAS at a time: two loopback server sockets stand for the NAS's
 * WebDAV ports (ControlChannel for http 5002, PunchChannel for https 5003), and LocalServer
 * carries what they accept over an ENet connection from the punched UDP port to the NAS.
 */
public class P2pManager {

    private static final P2pManager instance = new P2pManager();

    private final LocalServer localServer = new LocalServer();

    private ServerSocketPair serverSockets;

    private NasJabberId serverSocketsOwner;

    private P2pManager() {
    }

    public static P2pManager getInstance() {
        return instance;
    }

    /**
     * Connects ENet from the local UDP port the hole was punched from to the address the NAS
     * greeted from. Any earlier connection must have been stopped.
     */
    public void start(Context context, String localHost, int localPort,
            String remoteHost, int remotePort) {
        EnetSender sender = new EnetSender(context, localHost, localPort, remoteHost, remotePort);
        localServer.start(sender);
    }

    /**
     * The listener hears when the ENet connection is up and every error of the session.
     */
    public void setListener(P2pEventListener listener) {
        localServer.listener = listener;
    }

    /**
     * Ends the ENet connection and its tunnels. The server sockets stay open for their NAS.
     */
    public synchronized void stop() {
        localServer.disconnect();
    }

    /**
     * The loopback server sockets for this NAS; they stay the same while the same NAS asks again,
     * and those of another NAS are closed first.
     */
    public synchronized ServerSocketPair openServerSockets(NasJabberId nas) throws IOException {
        if (serverSockets != null && nas.equals(serverSocketsOwner)) {
            return serverSockets;
        }
        if (serverSockets != null) {
            serverSockets.first.shutdown();
            serverSockets.second.shutdown();
            serverSockets = null;
            serverSocketsOwner = null;
        }
        ControlChannel http = new ControlChannel(localServer);
        PunchChannel https;
        try {
            https = new PunchChannel(localServer);
        } catch (IOException e) {
            http.shutdown();
            throw e;
        }
        http.start();
        https.start();
        serverSockets = new ServerSocketPair(http, https);
        serverSocketsOwner = nas;
        return serverSockets;
    }
}
