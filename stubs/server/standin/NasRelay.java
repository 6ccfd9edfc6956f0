/*
 * The NAS stand-in's side of the relay route (a device's P2P agent, not rebuilt). At p2p_traversal
 * exchange_info it learns the app's public address for that session; at start it greets that
 * address from its own public address with "Hi;<session>" until "Hello;<session>" comes back,
 * then serves ENet on that same UDP port with the app's own binding (com.telvetor.zdrive.p2p.enet)
 * and carries each ENet channel to a TCP connection to its WebDAV ports. Channel 0 carries
 * LocalServer's control messages ("open;<channel>;<port>", "close;<channel>"), the other channels
 * the bytes of their connection. One session at a time: a new start ends the one before.
 */
package standin;

import com.telvetor.zdrive.p2p.enet.EnetException;
import com.telvetor.zdrive.p2p.enet.Event;
import com.telvetor.zdrive.p2p.enet.Host;
import com.telvetor.zdrive.p2p.enet.Packet;
import com.telvetor.zdrive.p2p.enet.Peer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NasRelay {

    /** How long the NAS greets before it gives the session up. */
    static final int GREETING_MILLIS = 20000;

    private final Map<String, InetSocketAddress> apps = new ConcurrentHashMap<>();
    private Session session;

    /** exchange_info of an accepted session: the app's public address ("host:port"). */
    void expect(String sessionId, String appPublicAddress) {
        apps.put(sessionId, address(appPublicAddress));
    }

    /** True for a session that went through exchange_info (start carries no token). */
    boolean knows(String sessionId) {
        return sessionId != null && apps.containsKey(sessionId);
    }

    /**
     * start: ends the session before, then greets the app from publicAddress and serves ENet
     * there, forwarding to the WebDAV ports on webDavHost.
     */
    synchronized void start(String sessionId, String publicAddress, String webDavHost) {
        stop();
        session = new Session(sessionId, apps.get(sessionId), address(publicAddress), webDavHost);
        session.thread = new Thread(session, "nas-relay-" + sessionId);
        session.thread.start();
    }

    /** Ends the session, if any, and waits until its port is free. */
    public synchronized void stop() {
        if (session != null) {
            session.running = false;
            try {
                session.thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            session = null;
        }
    }

    private static InetSocketAddress address(String hostPort) {
        int colon = hostPort.lastIndexOf(':');
        return new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1)));
    }

    /** One relay session: the greeting, then the ENet host and its tunnels. */
    static final class Session implements Runnable {
        final String sessionId;
        final InetSocketAddress app;
        final InetSocketAddress local;
        final String webDavHost;
        volatile boolean running = true;
        Thread thread;
        private Host host;
        private Peer peer;
        /** Open tunnels by channel; null marks a channel the NAS closed, whose late data is dropped. */
        private final Map<Integer, Socket> tunnels = new HashMap<>();
        /** Data that reached a channel before its open message. */
        private final Map<Integer, ByteArrayOutputStream> early = new HashMap<>();

        Session(String sessionId, InetSocketAddress app, InetSocketAddress local, String webDavHost) {
            this.sessionId = sessionId;
            this.app = app;
            this.local = local;
            this.webDavHost = webDavHost;
        }

        @Override
        public void run() {
            try {
                if (greet()) {
                    serve();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                end();
            }
        }

        /** Sends "Hi;<session>" every 200 ms until the app answers "Hello;<session>". */
        private boolean greet() throws IOException {
            byte[] hi = ("Hi;" + sessionId).getBytes(StandardCharsets.UTF_8);
            byte[] buffer = new byte[100];
            try (DatagramSocket udp = new DatagramSocket(local)) {
                udp.setSoTimeout(200);
                long deadline = System.currentTimeMillis() + GREETING_MILLIS;
                while (running && System.currentTimeMillis() < deadline) {
                    udp.send(new DatagramPacket(hi, hi.length, app));
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        udp.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    } catch (IOException e) {
                        continue; // the app's port is not open yet
                    }
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    if (text.equals("Hello;" + sessionId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void serve() throws EnetException, IOException {
            host = new Host(local, 4, 255, 0, 0);
            while (running) {
                Event event = host.service(100);
                switch (event.type()) {
                    case Connect:
                        peer = event.peer();
                        break;
                    case Receive:
                        Packet packet = event.packet();
                        ByteBuffer bytes = packet.getBytes();
                        byte[] data = new byte[bytes.remaining()];
                        bytes.get(data);
                        packet.finalize();
                        if (event.channelID() == 0) {
                            control(new String(data, StandardCharsets.UTF_8));
                        } else {
                            forward(event.channelID(), data);
                        }
                        break;
                    case Disconnect:
                        running = false;
                        break;
                    default:
                        break;
                }
            }
        }

        private synchronized void control(String message) throws IOException {
            String[] parts = message.split(";");
            int channel = Integer.parseInt(parts[1]);
            if ("open".equals(parts[0])) {
                Socket socket = new Socket(webDavHost, Integer.parseInt(parts[2]));
                tunnels.put(channel, socket);
                ByteArrayOutputStream waiting = early.remove(channel);
                if (waiting != null) {
                    socket.getOutputStream().write(waiting.toByteArray());
                }
                new Thread(() -> pump(channel, socket), "nas-relay-channel-" + channel).start();
            } else if ("close".equals(parts[0])) {
                Socket socket = tunnels.remove(channel);
                early.remove(channel);
                if (socket != null) {
                    socket.close();
                }
            }
        }

        private synchronized void forward(int channel, byte[] data) {
            if (!tunnels.containsKey(channel)) {
                early.computeIfAbsent(channel, c -> new ByteArrayOutputStream()).write(data, 0, data.length);
                return;
            }
            Socket socket = tunnels.get(channel);
            if (socket != null) {
                try {
                    socket.getOutputStream().write(data);
                } catch (IOException e) {
                    closeTunnel(channel, socket);
                }
            }
        }

        /** Carries what the WebDAV server sends back to the channel, then closes the channel. */
        private void pump(int channel, Socket socket) {
            byte[] buffer = new byte[65536];
            try (InputStream in = socket.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (!send(channel, ByteBuffer.wrap(buffer, 0, n))) {
                        return;
                    }
                }
            } catch (IOException e) {
                // closed by the app's close message, or by the server
            }
            closeTunnel(channel, socket);
        }

        /** The NAS's end closed: tells the app, unless the app closed the channel first. */
        private void closeTunnel(int channel, Socket socket) {
            synchronized (this) {
                if (tunnels.get(channel) != socket) {
                    return;
                }
                tunnels.put(channel, null);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            send(0, ByteBuffer.wrap(("close;" + channel).getBytes(StandardCharsets.UTF_8)));
        }

        private synchronized boolean send(int channel, ByteBuffer data) {
            if (!running || peer == null) {
                return false;
            }
            try {
                peer.send(channel, new Packet(data, EnumSet.of(Packet.Flag.RELIABLE)));
                return true;
            } catch (EnetException e) {
                return false;
            }
        }

        private synchronized void end() {
            running = false;
            for (Socket socket : tunnels.values()) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
            tunnels.clear();
            if (host != null) {
                host.destroy();
                host = null;
            }
        }
    }
}
