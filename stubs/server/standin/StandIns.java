/*
 * Starts the stand-ins of stubs/server on loopback, once per JVM, for the tests and the start
 * command: the cloud API (127.0.0.2:443, also the storage host), the XMPP server (127.0.0.3:443),
 * a STUN server (jstun's, 127.0.0.5:3478 and 127.0.0.6:3479) and one NAS (WebDAV on
 * 127.0.0.4:5002/5003, logged in to XMPP) owned by the first account. The app's host names reach
 * them through the JVM's hosts file (stubs/hosts, set by -Djdk.net.hosts.file).
 */
package standin;

import de.javawi.jstun.test.demo.StunServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIns {

    public static final String XMPP_DOMAIN = "beta.xmpp.example";
    public static final String OWNER_EMAIL = "owner@example.com";
    public static final String OWNER_PASSWORD = "Passw0rd!";
    public static final String NAS_ID = "00:1b:2c:3d:4e:5f";
    public static final String NAS_HOST = "127.0.0.4";

    private static StandIns instance;

    public final XmppServer xmpp;
    public final CloudServer cloud;
    public final NasStandIn nas;
    public final File nasRoot;
    public final CloudServer.Account owner;
    public final CloudServer.DeviceEntry device;
    public final String nasJid;

    public static synchronized StandIns get() throws Exception {
        if (instance == null) {
            instance = new StandIns();
        }
        return instance;
    }

    private StandIns() throws Exception {
        String keyStore = keyStore();
        xmpp = new XmppServer(XMPP_DOMAIN).start("127.0.0.3", 443, keyStore, "changeit");
        cloud = new CloudServer(xmpp, XMPP_DOMAIN).start("127.0.0.2", 443, tls(keyStore));
        cloud.stunServers.add("stun.example:3478");
        StunServer stun = new StunServer(3478, InetAddress.getByName("127.0.0.5"), 3479, InetAddress.getByName("127.0.0.6"));
        stun.start();

        owner = cloud.addAccount(OWNER_EMAIL, OWNER_PASSWORD, true);
        nasJid = "nas-" + NAS_ID.replace(":", "") + "@" + XMPP_DOMAIN;
        String nasPassword = "nas-secret";
        xmpp.addAccount(nasJid, nasPassword);
        device = cloud.addDevice(NAS_ID, nasJid, owner, "MyNAS");

        nasRoot = Files.createTempDirectory("nas").toFile();
        nas = new NasStandIn(nasRoot, cloud::checkToken);
        NasStandIn.Volume volume = nas.addVolume("Volume1", 1024 * 1024);
        nas.addShare(volume, "Public", "pre-defined");
        nas.addShare(volume, "Music", "built-in");
        nas.privateAddress = NAS_HOST + ":40000";
        nas.publicAddress = publicHost() + ":40000";
        nas.startWebDav(NAS_HOST, 5002, 5003, keyStore, "changeit");
        nas.connect("127.0.0.3", 443, XMPP_DOMAIN, nasJid.substring(0, nasJid.indexOf('@')), nasPassword);
    }

    /** stubs/server/standin.p12: the stand-ins' key and certificate (also the app's XMPP certificate). */
    static String keyStore() {
        File file = new File("stubs/server/standin.p12");
        if (!file.exists()) {
            file = new File(System.getProperty("standin.dir", "."), "stubs/server/standin.p12");
        }
        return file.getAbsolutePath();
    }

    static SSLContext tls(String keyStore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The NAS sits behind the same NAT as the phone: its public host is the one the STUN server
     * sees for this machine, i.e. the first IPv4 address that is not loopback (the app asks STUN
     * from that address), or else the loopback address.
     */
    static String publicHost() throws java.net.SocketException {
        for (java.net.NetworkInterface face : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : java.util.Collections.list(face.getInetAddresses())) {
                if (address instanceof java.net.Inet4Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    return address.getHostAddress();
                }
            }
        }
        return "127.0.0.1";
    }
}
