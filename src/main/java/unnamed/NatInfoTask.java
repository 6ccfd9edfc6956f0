/*
 * Finds this device's private and public UDP endpoints and its NAT type by STUN in the background,
 * then sends them to the NAS over XMPP. collectNatInfo walks the IPv4, non-link-local,
 * non-loopback addresses of each network interface, then loopback, and tries STUN servers until a
 * query succeeds. Once stunClient is set, later addresses are not probed. The client's addresses
 * and a numeric NAT type go into the owner's connectionInfo and are sent as a traversal
 * exchange-info message with the user's token and nickname. Failures go to the owner's
 * reportError, with a code chosen by exception type.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

class NatInfoTask extends AsyncTask<Void, Void, Void> {
    final P2pPunchManager owner;

    NatInfoTask(P2pPunchManager owner) {
        this.owner = owner;
    }

    StunClient stunClient;

    /**
     * Maps the STUN NAT description to the numeric code sent to the NAS. Exact matches give 1 for
     * open access through 7 for a firewall that blocks UDP; null or any other text gives 0. For
     * example, "Full Cone NAT handles connections." gives 3.
     */
    private int natTypeFromDescription (String description) {
        int natType = 0;
        if (description != null) {
            if (description.equals("Open access to the Internet.")) {
                natType = 1;
            } else if (description.equals("Symmetric UDP Firewall handles connections.")) {
                natType = 2;
            } else if (description.equals("Full Cone NAT handles connections.")) {
                natType = 3;
            } else if (description.equals("Restricted Cone NAT handles connections.")) {
                natType = 4;
            } else if (description.equals("Port restricted Cone NAT handles connections.")) {
                natType = 5;
            } else if (description.equals("Symmetric Cone NAT handles connections.")) {
                natType = 6;
            } else if (description.equals("Firewall that blocks UDP.")) {
                natType = 7;
            }
        }
        return natType;
    }

    // The client is kept only once it has answered, so a failed probe never replaces it.
    private StunResult runStun(InetAddress localAddress, String stunServer) throws IOException, StunException, StunResponseException, StunTimeoutException {
        StunClient client = new StunClient(localAddress, stunServer, 3478);
        StunResult result = client.query();
        stunClient = client;
        return result;
    }

    /**
     * Writes the same host and port under both the private and the plain local keys, plus the
     * public host, public port and NAT code. The punch and UDP hello steps read the private port
     * later.
     */
    private void storeLocalInfo() {
        owner.connectionInfo.put("local private host", stunClient.getLocalHost());
        owner.connectionInfo.put("local private port", stunClient.getLocalPort());
        owner.connectionInfo.put("local host", stunClient.getLocalHost());
        owner.connectionInfo.put("local port", stunClient.getLocalPort());
        owner.connectionInfo.put("local public host", stunClient
                .getPublicHost());
        owner.connectionInfo.put("local public port", stunClient
                .getPublicPort());
        owner.connectionInfo.put("local NAT type",
                String.valueOf(natTypeFromDescription(stunClient.getNatDescription())));
    }

    // Probes until the first address gets an answer; later addresses leave that client in place.
    private void probeAddress(InetAddress localAddress, boolean loopback) {
        try {
            if (stunClient == null && Class.forName("java.net.Inet4Address").isInstance(localAddress) && localAddress.isLoopbackAddress() == loopback && !localAddress.isLinkLocalAddress()) {
                // Try each STUN server until one answers.
                for (String stunServer : owner.connectionManager.getUserInfo().getFolderNames()) {
                    try {
                        StunResult stunResult = runStun(localAddress, stunServer);
                        // A non-null result stops trying servers. A null result, or a query that
                        // throws, moves on to the next server.
                        if (stunResult != null) {
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            // Only failures outside the per-server tries reach here, such as getting the user info
            // or server list.
            owner.reportError(e, ErrorCode.STUN_UNKNOWN_ERROR);
        }
    }

    protected Void collectNatInfo(Void... params) {
        Log.d(getClass().getSimpleName(), "GetTunnelTask doInBackground");
        Enumeration<?> interfaceEnum = null;
        try {
            interfaceEnum = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e1) {
            // If the interfaces cannot be listed, the task reports the error and stops before any
            // STUN query.
            owner.reportError(e1, ErrorCode.NETWORK_INTERFACE_INFO_ERROR);
            return null;
        }
        while (interfaceEnum.hasMoreElements()) {
            Enumeration<?> addrEnum = ((NetworkInterface) interfaceEnum.nextElement())
                    .getInetAddresses();
            while (addrEnum.hasMoreElements()) {
                InetAddress localAddress = (InetAddress) addrEnum.nextElement();
                probeAddress(localAddress, false);
            }
        }
        // With no other IPv4 address (or no answer on one), the loopback address is asked.
        probeAddress(InetAddress.getLoopbackAddress(), true);
        // With no client set, no server answered on any address, so nothing is stored or sent.
        if (stunClient == null) {
            owner.reportError(new IOException("No STUN server answered"), ErrorCode.STUN_UNKNOWN_ERROR);
            return null;
        }
        try {
            String localPrivateHost = stunClient.getLocalHost();
            String localPrivatePort = stunClient.getLocalPort();
            String localPrivateAddress = localPrivateHost + ":"
                    + localPrivatePort;
            String localPublicAddress = stunClient.getPublicHost()
                    + ":" + stunClient.getPublicPort();
            String localNatType = String
                    .valueOf(natTypeFromDescription(stunClient.getNatDescription()));

            UserInfo user = owner.connectionManager.getUserInfo();
            String token = user.getToken();
            String nickname = user.getNickname();
            // The info is stored before sending, so it is in connectionInfo even if the XMPP step
            // fails.
            storeLocalInfo();

            // With no XMPP connection, the info is kept locally but no exchange message is sent.
            if (owner.xmppConnection != null) {
                // The listener is registered before the send so that the NAS's exchange_info reply
                // reaches P2pTraversalListener.
                owner.xmppConnection.registerListener("p2p_traversal", owner.traversalListener);
                owner.xmppConnection.sendP2pTraversalExchangeInfo(owner.traversalSession, localPrivateAddress,
                        localPublicAddress, localNatType, token, nickname);
            }
        } catch (XMPPException e) {
            owner.reportError(e, ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
        } catch (SmackException e) {
            owner.reportError(e, ErrorCode.XMPP_UNREACHABLE);
        } catch (Exception e) {
            owner.reportError(e, ErrorCode.XMPP_UNKNOWN_ERROR);
        }
        return null;
    }

    /**
     * Empty hooks that onProgressUpdate and onPostExecute forward to on the UI thread.
     */
    protected void onProgress(Void... progress) {
    }

    protected void onResult(Void result) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return collectNatInfo(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onResult(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        onProgress(values);
    }
}
