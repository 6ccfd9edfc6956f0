package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import de.javawi.jstun.attribute.ChangeRequest;
import de.javawi.jstun.attribute.MappedAddress;
import de.javawi.jstun.attribute.MessageAttributeException;
import de.javawi.jstun.attribute.MessageAttributeInterface;
import de.javawi.jstun.header.MessageHeader;
import de.javawi.jstun.header.MessageHeaderInterface;
import de.javawi.jstun.header.MessageHeaderParsingException;
import de.javawi.jstun.test.DiscoveryInfo;
import de.javawi.jstun.test.DiscoveryTest;
import de.javawi.jstun.util.UtilityException;

/**
 * Asks one STUN server (RFC 3489, with JSTUN's messages) for the public address of a local UDP
 * port, and runs JSTUN's DiscoveryTest for the NAT type. The binding request is sent from a free
 * port of the local address, which is the port reported, so the public port is that port's NAT
 * mapping. (DiscoveryTest itself cannot run from a chosen port: it binds that port twice.) The
 * getters describe the last query, also one that got no answer; its description is then
 * "Firewall that blocks UDP.".
 */
public class StunClient {

    static final String TAG = StunClient.class.getSimpleName();

    /** Waits for the binding response, doubled on each retry as JSTUN does. */
    static final int[] TIMEOUTS_MILLIS = {500, 1000, 2000, 4000};

    private final InetAddress localAddress;
    private final String stunServer;
    private final int stunPort;

    private String localHost;
    private String localPort;
    private String publicHost;
    private String publicPort;
    private String natDescription;

    /**
     * @param stunServer a host name, or "host:port" (the account data's form), whose port then
     *                   replaces stunPort
     */
    public StunClient(InetAddress localAddress, String stunServer, int stunPort) {
        this.localAddress = localAddress;
        int colon = stunServer.lastIndexOf(':');
        this.stunServer = colon < 0 ? stunServer : stunServer.substring(0, colon);
        this.stunPort = colon < 0 ? stunPort : Integer.parseInt(stunServer.substring(colon + 1));
    }

    /**
     * @throws StunTimeoutException  the server did not answer
     * @throws StunResponseException the server answered with an error
     * @throws StunException         the reply could not be read
     * @throws IOException           the UDP socket failed
     */
    public StunResult query() throws IOException, StunException, StunResponseException, StunTimeoutException {
        localHost = localAddress.getHostAddress();
        localPort = null;
        publicHost = null;
        publicPort = null;
        natDescription = null;
        try {
            bind();
        } catch (UtilityException e) {
            throw new StunException("Bad STUN message from " + stunServer, e);
        } catch (MessageAttributeException e) {
            throw new StunException("Bad STUN attribute from " + stunServer, e);
        } catch (MessageHeaderParsingException e) {
            throw new StunException("Bad STUN header from " + stunServer, e);
        }
        natDescription = discoverNatType();
        Log.d(TAG, stunServer + ": " + localHost + ":" + localPort + " -> " + publicHost + ":"
                + publicPort + ", " + natDescription);
        return new StunResult(localHost, localPort, publicHost, publicPort, natDescription);
    }

    /**
     * One binding request from a fresh local port; sets the local port and its public address.
     */
    private void bind() throws IOException, StunException, UtilityException,
            MessageAttributeException, MessageHeaderParsingException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(localAddress, 0));
        try {
            localPort = String.valueOf(socket.getLocalPort());
            socket.connect(InetAddress.getByName(stunServer), stunPort);

            MessageHeader request = new MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest);
            request.generateTransactionID();
            request.addMessageAttribute(new ChangeRequest());
            byte[] data = request.getBytes();

            for (int timeout : TIMEOUTS_MILLIS) {
                socket.send(new DatagramPacket(data, data.length));
                socket.setSoTimeout(timeout);
                MessageHeader response;
                try {
                    response = receiveResponse(socket, request);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                de.javawi.jstun.attribute.ErrorCode error = (de.javawi.jstun.attribute.ErrorCode) response
                        .getMessageAttribute(MessageAttributeInterface.MessageAttributeType.ErrorCode);
                if (error != null) {
                    throw new StunResponseException("STUN server " + stunServer + " answered "
                            + error.getResponseCode() + " " + error.getReason());
                }
                MappedAddress mapped = (MappedAddress) response
                        .getMessageAttribute(MessageAttributeInterface.MessageAttributeType.MappedAddress);
                if (mapped == null) {
                    throw new StunException("STUN server " + stunServer + " gave no mapped address");
                }
                publicHost = mapped.getAddress().getInetAddress().getHostAddress();
                publicPort = String.valueOf(mapped.getPort());
                return;
            }
            natDescription = "Firewall that blocks UDP.";
            throw new StunTimeoutException("No answer from STUN server " + stunServer + ":" + stunPort);
        } finally {
            socket.close();
        }
    }

    /**
     * Waits for the response with the request's transaction id; others are skipped. (JSTUN reads
     * the transaction id with the attributes, not with the header.)
     */
    private static MessageHeader receiveResponse(DatagramSocket socket, MessageHeader request)
            throws IOException, MessageHeaderParsingException, MessageAttributeException {
        while (true) {
            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            socket.receive(packet);
            MessageHeader response = MessageHeader.parseHeader(packet.getData());
            response.parseAttributes(packet.getData());
            if (response.equalTransactionID(request)) {
                return response;
            }
        }
    }

    /**
     * JSTUN's description of the NAT in front of the local address; "unknown" when the server
     * does not support the whole test (it needs a second address and port).
     */
    private String discoverNatType() {
        DiscoveryInfo info;
        try {
            info = new DiscoveryTest(localAddress, 0, stunServer, stunPort).test();
        } catch (Exception e) {
            Log.w(TAG, "NAT type discovery failed on " + stunServer, e);
            return "unknown";
        }
        if (info.isError()) {
            return "unknown";
        } else if (info.isOpenAccess()) {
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
