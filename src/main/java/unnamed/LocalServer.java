package unnamed;

import android.util.Log;

import com.telvetor.zdrive.p2p.enet.EnetException;
import com.telvetor.zdrive.p2p.enet.EnetSender;
import com.telvetor.zdrive.p2p.enet.Peer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries the TCP sockets accepted on the loopback server sockets over one ENet connection to the
 * NAS, one ENet channel per socket. Channel 0 carries control messages, as UTF-8 text:
 * <ul>
 * <li>{@code open;<channel>;<port>}: app to NAS, a new socket on this channel, to be connected to
 * the NAS's local port (5002 http, 5003 https);</li>
 * <li>{@code close;<channel>}: either way, that end of the tunnel is closed; the other end closes
 * its socket once the data already sent is written.</li>
 * </ul>
 * Channels 1 to 254 carry the bytes of their socket, both ways. ENet keeps order within a channel
 * only, so the NAS keeps any data that reaches a channel before its open message.
 */
public class LocalServer extends ConnectionServer {

    static final String TAG = LocalServer.class.getSimpleName();

    static final int CONTROL_CHANNEL = 0;
    /** ENet channels per connection, as EnetSender connects. */
    static final int CHANNEL_COUNT = 255;
    /** ENet commands still unacknowledged above which socket readers wait. */
    static final int MAX_OUTGOING_QUEUE = 1024;

    final Map<Integer, Channel> channels = new ConcurrentHashMap<Integer, Channel>();

    P2pEventListener listener;

    EnetSender sender;

    private volatile boolean connected = false;

    /**
     * Takes over a new ENet connection; channels of an earlier one must be gone (disconnect).
     */
    void start(EnetSender enetSender) {
        synchronized (this) {
            sender = enetSender;
            connected = true;
        }
        // Outside the lock and once the sender is in place: a handshake already done is told on
        // registration.
        enetSender.registerMessageReceivedCallback(new LocalServerMessageListener(this));
        // EnetSender sets up in its constructor, before it has a listener, so a failed setup shows
        // only as a missing peer. The listener is called outside the lock.
        if (enetSender.getPeerState() == 0 && listener != null) {
            listener.onError("ENet setup failed", ErrorCode.ENET_PEER_DOES_NOT_EXIST);
        }
    }

    @Override
    void handleConnection(String socketKey, int remotePort) {
        Socket socket;
        synchronized (connectingSocketMap) {
            socket = connectingSocketMap.remove(socketKey);
        }
        if (socket == null) {
            return;
        }
        if (!connected || sender.getPeerState() != Peer.STATE_CONNECTED) {
            Log.w(TAG, "ENet is not connected, refuse socket for port " + remotePort);
            closeQuietly(socket);
            return;
        }
        int channelId = openChannel(socket);
        if (channelId < 0) {
            Log.w(TAG, "No free ENet channel, refuse socket for port " + remotePort);
            closeQuietly(socket);
            return;
        }
        if (!sendControl("open;" + channelId + ";" + remotePort)) {
            channels.get(channelId).terminate(new ChannelReleaseHandlerA(this, channelId));
            return;
        }
        Log.d(TAG, "channel " + channelId + " opened to port " + remotePort);
        new Thread(new ChannelSocketReader(this, channelId, socket)).start();
    }

    /**
     * Puts the socket on the lowest free channel; -1 when all are taken. A channel stays taken
     * until its close has finished, so late data never reaches a new socket.
     */
    private synchronized int openChannel(Socket socket) {
        for (int id = CONTROL_CHANNEL + 1; id < CHANNEL_COUNT; id++) {
            if (!channels.containsKey(id)) {
                channels.put(id, new Channel(id, socket, new ChannelWriteCallback(this)));
                return id;
            }
        }
        return -1;
    }

    /**
     * Called by a socket reader after each chunk it sent: holds it back while ENet still has many
     * commands unacknowledged, so a fast local client cannot fill memory.
     */
    void readNext() {
        while (connected && sender.getOutgoingQueueLength() > MAX_OUTGOING_QUEUE
                && sender.getPeerState() == Peer.STATE_CONNECTED) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The local end of a channel closed (or failed): tells the NAS and closes the channel.
     */
    void closeChannel(int channelId) {
        Channel channel = channels.get(channelId);
        if (channel != null && channel.terminate(new ChannelReleaseHandlerA(this, channelId))) {
            sendControl("close;" + channelId);
        }
    }

    void onBytesWritten(int channelId, int bytes) {
        Log.d(TAG, bytes + " bytes written to the socket of channel " + channelId);
    }

    /**
     * The ENet connection is gone or no longer wanted: stops the sender and closes every channel
     * and every socket still waiting.
     */
    synchronized void disconnect() {
        connected = false;
        if (sender != null) {
            sender.destroyThread();
        }
        for (Map.Entry<Integer, Channel> entry : channels.entrySet()) {
            entry.getValue().terminate(new ChannelReleaseHandlerC(this, entry.getKey()));
        }
        synchronized (connectingSocketMap) {
            for (Socket socket : connectingSocketMap.values()) {
                closeQuietly(socket);
            }
            connectingSocketMap.clear();
        }
    }

    void onControlMessage(String message) {
        String[] parts = message.trim().split(";");
        if (parts.length == 2 && "close".equals(parts[0])) {
            int channelId;
            try {
                channelId = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Bad control message: " + message);
                return;
            }
            Channel channel = channels.get(channelId);
            if (channel != null) {
                channel.terminate(new ChannelReleaseHandlerB(this, channelId));
            }
        } else {
            Log.w(TAG, "Unknown control message: " + message);
        }
    }

    void onChannelMessage(byte[] data, int channelId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !channel.enqueue(data)) {
            Log.w(TAG, "Dropped " + data.length + " bytes for closed channel " + channelId);
        }
    }

    private boolean sendControl(String message) {
        try {
            sender.sendMessage(message.getBytes("UTF-8"), CONTROL_CHANNEL);
            return true;
        } catch (EnetException e) {
            Log.w(TAG, "Can not send control message: " + message, e);
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "Can not send control message: " + message, e);
        }
        return false;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "close socket fail.", e);
        }
    }
}
