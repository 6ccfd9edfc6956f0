/*
 * Keeps one NasServer per device key and drives its connection. connect looks up the device's
 * account, stores a new server at state 1 and starts hole punching. The punch callback then either
 * finishes the connection directly or calls startConnection, which runs one shared P2P session at
 * a time. Listeners registered per key hear the outcome once each, on their own threads, through
 * notifyEstablished or notifyFailed. A single static instance serves the process, and the
 * synchronized methods guard the connection map, listener sets and current key with its lock.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    private final HashMap<String, NasServer> connections = new HashMap<String, NasServer>();

    private final HashMap<String, HashSet<NasServerConnectionListener>> listeners = new HashMap<String, HashSet<NasServerConnectionListener>>();

    private Context context;

    private ConnectionManager() {
    }

    /**
     * Every call replaces the stored context with the given context's application context, so the
     * manager holds the application context rather than the caller's; the database, upload manager
     * and punch manager all use it.
     */
    public static ConnectionManager getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Key whose P2P session startConnection last started; clearCurrent sets it back to null, and
     * disconnect stops the session only for this key.
     */
    private String currentKey;

    /**
     * Runs after the relay info arrives. Other keys drop to state 0 and the old P2P session stops
     * before the new one starts. The event listener is attached before start, so it hears every
     * event of the new session.
     */
    final void startConnection(String key, NasServer connection, String localHost, int localPort, String remoteHost, int remotePort){
        P2pManager p2pManager = P2pManager.getInstance();
        disconnectOthers(key);
        currentKey = key;
        p2pManager.setListener(new ConnectionEventListener(this,connection,key));
        p2pManager.start(context, localHost, localPort, remoteHost, remotePort);
    }
    @Deprecated
    private void clearCurrent() {
        currentKey = null;
        P2pManager.getInstance().stop();
    }
    /**
     * Stops the running session, then sets state 0 on every other server but leaves it in the map,
     * so a later connect for that key builds a fresh server; the given key's own server is left as
     * it is.
     */
    @Deprecated
    private void disconnectOthers(String key) {
        clearCurrent();
        for (Map.Entry<String, NasServer> entry : connections.entrySet()) {
            if (!key.equals(entry.getKey())) {
                NasServer con = entry.getValue();
                con.setState(0);
            }
        }
    }

    /**
     * Unlike disconnect, the servers stay in the map, each set to state 0.
     */
    public synchronized void disconnectAll() {
        clearCurrent();
        for (Map.Entry<String, NasServer> entry : connections.entrySet()) {
            NasServer con = entry.getValue();
            con.setState(0);
        }
    }

    /**
     * Registers no listener, so the outcome shows only through the server's state as seen via
     * getConnection.
     */
    public void connect(String key) {
        connect(key, null);
    }

    public synchronized void connect(final String key, NasServerConnectionListener listener) {
        // A running upload to a different server is stopped first; an upload whose destination URL
        // equals this key keeps running.
        WebDavFileLocation destination = NasUploadManager.getInstance(this.context).getDestination();
        if(destination != null && !key.equals(destination.serverUrl)){
            UploadServiceLauncher.stopUpload(this.context);
        }

        // The listener is added before the state check so that a caller arriving during state 1 is
        // told when the attempt already in progress ends.
        if (listener != null)
            addListener(key,listener);

        try {
            NasServer connection = connections.get(key);
            if (connection != null) {
                switch (connection.getState()) {
                    case 1: // connecting is already in progress
                        return;
                    case 2: // already connected
                        notifyEstablished(key, connection);
                        return;
                    // Any other state, such as the 0 set by disconnect or an error, falls through
                    // and starts a new attempt with a new server object.
                    default:
                        // Bypass
                }
            }

            LocalDatabase localDb = LocalDatabase.getInstance(context);
            Device nasInfo = localDb.getNasByDeviceId(key);
            String path = nasInfo.getXmppAccount();

            // The server is stored at state 1 before punching starts, so a repeat connect for this
            // key returns early instead of punching twice.
            connection = new NasServer(new NasJabberId(path))
                    .setGeneration(0)
                    .setState(1);
            connections.put(key, connection);

            P2pManager p2pManager = P2pManager.getInstance();

            new P2pPunchManager(this.context, path, new WebDavStartCallback(this, p2pManager, path, key, connection)).punchHoleTo();
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(key, e);
        }
    }

    /**
     * Each listener gets its own thread and is then removed through the iterator, so one
     * registration hears exactly one outcome.
     */
    protected synchronized void notifyEstablished(String key, NasServer connection) {
        HashSet<NasServerConnectionListener> ls = listeners.get(key);
        if (ls != null) {
            for (Iterator<NasServerConnectionListener> iterator = ls.iterator(); iterator.hasNext(); ) {
                NasServerConnectionListener l = iterator.next();
                new Thread(new EstablishedNotifier(this,l,connection)).start();
                iterator.remove();
            }
        }
    }

    protected synchronized void notifyFailed(String key, Exception e) {
        HashSet<NasServerConnectionListener> ls = listeners.get(key);
        if (ls != null) {
            for (Iterator<NasServerConnectionListener> iterator = ls.iterator(); iterator.hasNext(); ) {
                NasServerConnectionListener l = iterator.next();
                new Thread(new FailedNotifier(this, l, e)).start();
                iterator.remove();
            }
        }
    }

    /**
     * Removing the entry makes the next connect build a new server; the shared P2P session is
     * stopped only if this key owns it.
     */
    public synchronized void disconnect(String key) {
        NasServer nas = connections.remove(key);
        if (nas != null) {
            if (nas.getState() != 0)
                nas.setState(0);
            if (key.equals(currentKey)) {
                clearCurrent();
            }
        }
    }

    /**
     * Returns false when this listener is already waiting for the key, because the set holds each
     * listener once.
     */
    public synchronized boolean addListener(String key, NasServerConnectionListener listener) {
        HashSet<NasServerConnectionListener> ls = listeners.get(key);
        if (ls == null) {
            ls = new HashSet<NasServerConnectionListener>();
            listeners.put(key, ls);
        }
        return ls.add(listener);
    }
    
    public NasServer getConnection(String deviceId){
        return connections.get(deviceId);
    }
}
