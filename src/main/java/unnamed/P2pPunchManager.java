package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;

public class P2pPunchManager {


    /*
     * The notifyInfoReady(connectionInfo) HashMap contains these parameters
	 * connectionInfo.put("local private host", localPrivateHost);
	 * connectionInfo.put("local private port", localPrivatePort);
	 * connectionInfo.put("remote private host", remotePrivateHost);
	 * connectionInfo.put("remote private port", remotePrivatePort);
	 * connectionInfo.put("local public host", localPublicHost);
	 * connectionInfo.put("local public port", localPublicPort);
	 * connectionInfo.put("remote public host", remotePublicHost);
	 * connectionInfo.put("remote public port", remotePublicPort);
	 * connectionInfo.put("local NAT type", localNatType);
	 */
	final HashMap<String, String> connectionInfo = new HashMap<String, String>();
	final XmppCallback traversalListener = new P2pTraversalListener(this);
	private P2pCallback callback;
	final String sessionId = "" + ((int) (Math.random() * 1000000));
	UserSession connectionManager;
	NasSession traversalSession;
	XmppUpdater xmppConnection;
	Context context;

	@SuppressWarnings("unused")
	private P2pPunchManager() {
	}

    /**
	 * create a P2pPunchManager instance
	 *
	 * @param context
	 *            the caller Context
	 * @param callback
	 *            the P2p callback
	 *
	 *
	 */

	public P2pPunchManager(Context context, String JID, P2pCallback callback) {
		this.context = context;
		traversalSession = new NasSession(new NasJabberId(JID), sessionId);
		this.callback = callback;
		this.connectionManager = UserSession.getInstance(context);
	}

	/** The socket the NAS's Hi came in on; the Hello goes out on it, then it is closed. */
	DatagramSocket helloSocket;
	private int stepsToInfo = 2;

	/**
	 * User should implement P2pCallback and use its onInfo callback to know
	 * the connection info where NAS webdav is reached. Called for the NAS's start reply and once
	 * the Hello has gone out, in either order: only after both does the info hold the NAS's UDP
	 * address, and the local port is free for ENet.
	 */
	final synchronized void notifyInfoReady() {
		if (--stepsToInfo == 0) {
			callback.onInfo(connectionInfo);
		}
	}

	/**
	 * connect with NAS by P2P to punch a port, if this method runs successfully,
	 * the notifyInfoReady will be called to return connection info.
	 */
	public void punchHoleTo() {
		Log.d(getClass().getSimpleName(), "punchHoleTo");
		connectXmppAsync();
	}

	/*
	 * connectXmppAsync -> getNatInfoAsync -> exchange info over XMPP ->
	 * handleExchangeInfo -> punch hole -> UDP hello exchange -> notifyInfoReady
	 */

	/*
	 * Connects to XMPP in the background, then gets the NAT info
	 */
    private void connectXmppAsync() {
        Log.d(getClass().getSimpleName(), "asyncConnectXmpp");
        new XmppConnectTask(this).execute();
    }

    /*
	 * Gets the local and public address by STUN in the background
	 */
    final void getNatInfoAsync() {
        Log.d(getClass().getSimpleName(), "asyncGetNatInfo");
        new NatInfoTask(this).execute();
    }

    // Handles the remote addresses sent back by the NAS
    void handleExchangeInfo(HashMap<String, Object> data)
            throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException,
            SmackException, XMPPException, JSONException, ApiException {
        storeRemoteAddresses(data);
        // Check if the webdav server is reachable by private host
        if (checkWebdavReachable()) {
            callback.onPunchPort(connectionInfo.get("remote private host"),5003);
        } else {
            punchLocalHole();
            startUdpHelloReceiver();
            if (xmppConnection != null) {
                xmppConnection.registerListener("p2p_traversal", traversalListener);
                xmppConnection.requestP2pTraversal(traversalSession);
            }
        }
    }

    private void punchPrivate(DatagramSocket udpSocket) throws IOException {
        String remotePrivateHost = connectionInfo.get("remote private host");
        int remotePrivatePort = Integer.parseInt(connectionInfo.get("remote private port"));
        InetSocketAddress remotePrivateAddress = new InetSocketAddress(remotePrivateHost, remotePrivatePort);
        byte[] udpBuffer = "punch".getBytes("UTF-8");
        udpSocket.connect(remotePrivateAddress);
        udpSocket.send(new DatagramPacket(udpBuffer, udpBuffer.length));
        udpSocket.disconnect();
    }

    private void punchPublic(DatagramSocket udpSocket) throws IOException {
        String remotePublicHost = connectionInfo.get("remote public host");
        int remotePublicPort = Integer.parseInt(connectionInfo.get("remote public port"));
        InetSocketAddress remotePublicAddress = new InetSocketAddress(remotePublicHost, remotePublicPort);
        byte[] udpBuffer = "punch".getBytes("UTF-8");
        udpSocket.connect(remotePublicAddress);
        udpSocket.send(new DatagramPacket(udpBuffer, udpBuffer.length));
        udpSocket.disconnect();
    }

    private void punchLocalHole() throws IOException {
        String localHost = connectionInfo.get("local private host");
        int localPort = Integer.parseInt(connectionInfo.get("local private port"));
        InetSocketAddress localAddress = new InetSocketAddress(localHost, localPort);
        DatagramSocket udpSocket = new DatagramSocket(localAddress);
        try {
            // Send packet to remote private IP address if both ends share the same public host
            if (isSamePublicHost()) {
                punchPrivate(udpSocket);
            }
            punchPublic(udpSocket);
        } finally {
            udpSocket.close();
        }
    }

    private boolean isSamePublicHost() {
        return connectionInfo.get("remote public host").equals(connectionInfo.get("local public host"));
    }

    private boolean checkWebdavReachable() {
        boolean isReachable = false;
        String localPublicHost = connectionInfo.get("local public host");
        String remotePublicHost = connectionInfo.get("remote public host");
        String localPrivateHost = connectionInfo.get("local private host");
        String remotePrivateHost = connectionInfo.get("remote private host");
        if (localPublicHost.equals(remotePublicHost)) {
            UserSession connectionManager = UserSession.getInstance(context);
            try {
                NasServer targetNas = new NasServer(traversalSession.targetNas);
                targetNas.setEndpoint(remotePrivateHost, 5002, 5003).setGeneration(2);
                UserInfo user = connectionManager.getUserInfo();
                WebDavClient webdavClient = new WebDavClient(targetNas, user.getNickname(), user.getToken());
                isReachable = webdavClient.checkFileExistence("/webdav/");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isReachable;
    }

    /*
     * this method will start a thread listens on the local private port and wait
	 * the hello from remote NAS. The hello sender is started
	 * after the hello is received
	 */
    private void startUdpHelloReceiver() {
        new UdpHelloReceiveTask(this).execute();
    }

    // This method sends the hello message back to the address the NAS greeted from.
    final void startUdpHelloSender() {
        new UdpHelloSendTask(this).execute();
    }

    // Reports a failed traversal response
    void onInfo(final HashMap<String, Object> hashMap) {
        if (xmppConnection != null) {
            xmppConnection.unregisterListener("p2p_traversal", traversalListener);
        }
        ErrorCode error = ErrorCode.XMPP_UNKNOWN_ERROR;
        if (hashMap != null) {
            if (hashMap.containsKey("ERROR_CODE")) {
                error = ErrorCode.fromP2pCode((String) hashMap.get("ERROR_CODE"));
            } else {
                error = ErrorCode.XMPP_OFFLINE_MESSAGE_FULL;
            }
        }
        callback.onError("P2P failed in progress:" + hashMap, error);
    }

    void storeRemoteAddresses(final HashMap<String, Object> data) {
        String privateAddress = (String) data.get("private_address");
        String publicAddress = (String) data.get("public_address");
        String[] privateAddressArray = privateAddress.split(":");
        String[] publicAddressArray = publicAddress.split(":");
        connectionInfo.put("remote private host", privateAddressArray[0]);
        connectionInfo.put("remote private port", privateAddressArray[1]);
        connectionInfo.put("remote public host", publicAddressArray[0]);
        connectionInfo.put("remote public port", publicAddressArray[1]);
        connectionInfo.put("local NAT type", (String)data.get("nat_type"));
    }

	void reportError(Exception ex, ErrorCode code) {
		ex.printStackTrace();
		callback.onError("error: " + ex.getMessage(), code);
	}

	void onTerminateMessage(final HashMap<String, Object> data) {
	}

	void onError(String errorMessage, ErrorCode code) {
		callback.onError("error: " + errorMessage, code);
	}
}
