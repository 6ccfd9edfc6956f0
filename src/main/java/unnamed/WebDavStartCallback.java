/*
 * Receives hole-punch results for one connect attempt and moves that attempt's NasServer toward a
 * usable endpoint. A punched port is the direct path: the server gets the reported host with fixed
 * ports 5002 and 5003, generation 2 and state 2, and listeners are told at once. Relay info is the
 * other path: local server sockets are opened, the endpoint points at loopback on their ports with
 * generation 1, and startConnection runs the P2P session whose events decide the outcome. A punch
 * error sets state 0 and reports a failure.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

class WebDavStartCallback implements P2pCallback {
    final P2pManager server;
    final String path;
    final ConnectionManager manager;
    final String key;
    final NasServer connection;

    WebDavStartCallback(ConnectionManager manager, P2pManager server, String path, String key, NasServer connection) {
        this.manager = manager;
        this.server = server;
        this.path = path;
        this.key = key;
        this.connection = connection;
    }

    @Override
    public void onPunchPort(String host, int port) {
        connection.setEndpoint(host, 5002, 5003)
                .setState(2)
                .setGeneration(2);
        manager.notifyEstablished(key, connection);
    }

    @Override
    public void onError(String host, ErrorCode errorCode) {
        connection.setState(0);
        ErrorCodeException e = new ErrorCodeException(errorCode);
        manager.notifyFailed(key, e);

    }

    @Override
    public void onInfo(HashMap<String, String> info) {
        ServerSocketPair sock = null;
        try {
            sock = this.server.openServerSockets(new NasJabberId(path));

        } catch (IOException e) {
            e.printStackTrace();
            this.manager.notifyFailed(key, e);
            return;
        }
        int httpPort = sock.first.getPort();
        int httpsPort = sock.second.getPort();
        connection.setEndpoint("127.0.0.1", httpPort, httpsPort)
                .setGeneration(1);

        String localHost = info.get("local host");
        // The punch manager calls this only after both the start reply and the UDP Hi/Hello, so
        // the remote host and port are there.
        int localPort = Integer.parseInt(info.get("local port"));
        String targetHost = info.get("remote host");
        int targetPort = Integer.parseInt(info.get("remote port"));

        this.manager.startConnection(key, this.connection,localHost,localPort,targetHost,targetPort);
        LogUtil.logDebug("Set WebDav Server Address to: http://127.0.0.1:" + httpPort + " https:127.0.0.1:" + httpsPort);
        LogUtil.logDebug("Local Host:"+localHost+" port:" + localPort+ " Remote Host:"+targetHost+" port:" + targetPort);
    }
}
