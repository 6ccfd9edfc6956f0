package unnamed;

/**
 * One answered STUN query: the local address asked from, the public address the server saw and
 * the NAT description. Ports are strings, the way the P2P connection info keeps them.
 */
public class StunResult {

    private final String localHost;
    private final String localPort;
    private final String publicHost;
    private final String publicPort;
    private final String natDescription;

    public StunResult(String localHost, String localPort, String publicHost, String publicPort,
            String natDescription) {
        this.localHost = localHost;
        this.localPort = localPort;
        this.publicHost = publicHost;
        this.publicPort = publicPort;
        this.natDescription = natDescription;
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

    @Override
    public String toString() {
        return "local " + localHost + ":" + localPort + ", public " + publicHost + ":" + publicPort
                + ", " + natDescription;
    }
}
