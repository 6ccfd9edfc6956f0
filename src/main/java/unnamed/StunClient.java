package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import de.javawi.jstun.attribute.MessageAttributeException;
import de.javawi.jstun.header.MessageHeaderParsingException;
import de.javawi.jstun.test.DiscoveryInfo;
import de.javawi.jstun.test.DiscoveryTest;
import de.javawi.jstun.util.UtilityException;

/**
 * Asks one STUN server (RFC 3489, through JSTUN's DiscoveryTest) which public address and which
 * NAT type it sees for a local address. The query runs from a free UDP port of that address, so
 * the local port it reports is the one the NAT mapping belongs to. The getters describe the last
 * query, also one that got no answer (its description is then "Firewall that blocks UDP.").
 */
public class StunClient {

    static final String TAG = StunClient.class.getSimpleName();

    private final InetAddress localAddress;
    private final String stunServer;
    private final int stunPort;

    private String localHost;
    private String localPort;
    private String publicHost;
    private String publicPort;
    private String natDescription;

    public StunClient(InetAddress localAddress, String stunServer, int stunPort) {
        this.localAddress = localAddress;
        this.stunServer = stunServer;
        this.stunPort = stunPort;
    }

    /**
     * Runs the discovery test against the server.
     *
     * @throws StunTimeoutException  the server did not answer
     * @throws StunResponseException the server answered with an error
     * @throws StunException         the reply could not be parsed
     * @throws IOException           the UDP socket failed
     */
    public StunResult query() throws IOException, StunException, StunResponseException, StunTimeoutException {
        int port = freeLocalPort();
        localHost = localAddress.getHostAddress();
        localPort = String.valueOf(port);
        publicHost = null;
        publicPort = null;
        natDescription = null;

        DiscoveryInfo info;
        try {
            info = new DiscoveryTest(localAddress, port, stunServer, stunPort).test();
        } catch (UtilityException e) {
            throw new StunException("Bad STUN message from " + stunServer, e);
        } catch (MessageAttributeException e) {
            throw new StunException("Bad STUN attribute from " + stunServer, e);
        } catch (MessageHeaderParsingException e) {
            throw new StunException("Bad STUN header from " + stunServer, e);
        }

        natDescription = describe(info);
        if (info.getPublicIP() != null) {
            publicHost = info.getPublicIP().getHostAddress();
            publicPort = String.valueOf(info.getPublicPort());
        }
        Log.d(TAG, stunServer + ": " + localHost + ":" + localPort + " -> " + publicHost + ":"
                + publicPort + ", " + natDescription);

        if (info.isError()) {
            throw new StunResponseException("STUN server " + stunServer + " answered with an error");
        }
        if (info.isBlockedUDP()) {
            throw new StunTimeoutException("No answer from STUN server " + stunServer + ":" + stunPort);
        }
        if (publicHost == null) {
            throw new StunException("STUN server " + stunServer + " gave no mapped address");
        }
        return new StunResult(localHost, localPort, publicHost, publicPort, natDescription);
    }

    private int freeLocalPort() throws IOException {
        DatagramSocket probe = new DatagramSocket(new InetSocketAddress(localAddress, 0));
        int port = probe.getLocalPort();
        probe.close();
        return port;
    }

    private static String describe(DiscoveryInfo info) {
        if (info.isOpenAccess()) {
            return "Open access to the Internet.";
        } else if (info.isBlockedUDP()) {
            return "Firewall that blocks UDP.";
        } else if (info.isFullCone()) {
            return "Full Cone NAT handles connections.";
        } else if (info.isRestrictedCone()) {
            return "Restricted Cone NAT handles connections.";
        } else if (info.isPortRestrictedCone()) {
            return "Port restricted Cone NAT handles connections.";
        } else if (info.isSymmetric()) {
            return "Symmetric Cone NAT handles connections.";
        } else if (info.isSymmetricUDPFirewall()) {
            return "Symmetric UDP Firewall handles connections.";
        }
        return "unknown";
    }

    public String getLocalHost() {
        return localHost;
    }

    public String getLocalPort() {
        return localPort;
    }

    public String getPublicHost() {
        return publicHost;
    }

    public String getPublicPort() {
        return publicPort;
    }

    public String getNatDescription() {
        return natDescription;
    }
}
