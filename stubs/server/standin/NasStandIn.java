/*
 * Stand-in for a NAS (a device, not rebuilt): an XMPP client logged in as the NAS's account that
 * answers each jabber:x:data form the app sends from its own model (volumes, shares and
 * per-user permissions over a folder on disk), and the WebDAV service over that folder.
 */
package standin;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;

import java.io.File;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class NasStandIn {

    /** A volume: its folder under the NAS's root and its size in MB. */
    public static final class Volume {
        public final String name;
        public final String mountPoint;
        public final File dir;
        public final long totalMb;

        Volume(String name, String mountPoint, File dir, long totalMb) {
            this.name = name;
            this.mountPoint = mountPoint;
            this.dir = dir;
            this.totalMb = totalMb;
        }
    }

    /** A share point: a folder on a volume, and who may use it (cloud id to permission and e-mail). */
    public static final class Share {
        public String name;
        public final File dir;
        public final String type;
        public final Date lastModified;
        public final Map<String, String[]> users = new LinkedHashMap<>();

        Share(String name, File dir, String type, Date lastModified) {
            this.name = name;
            this.dir = dir;
            this.type = type;
            this.lastModified = lastModified;
        }
    }

    public final List<Volume> volumes = new ArrayList<>();
    public final Map<String, Share> shares = new LinkedHashMap<>();
    public volatile int minRequiredAppRevision = 2;
    public volatile int agentRevision = 1;
    public volatile String upgradeItem = "none";
    /** The addresses the NAS reports in p2p_traversal exchange_info ("host:port"). */
    public volatile String privateAddress;
    public volatile String publicAddress;
    public volatile String natType = "Open Access";

    private final File root;
    private final BiPredicate<String, String> tokens;
    private XMPPTCPConnection connection;
    private WebDavServer webDav;

    /**
     * @param root the NAS's disk
     * @param tokens checks a user's cloud id (nickname) and token, for XMPP requests and WebDAV
     */
    public NasStandIn(File root, BiPredicate<String, String> tokens) {
        this.root = root;
        this.tokens = tokens;
    }

    public synchronized Volume addVolume(String name, long totalMb) {
        File dir = new File(root, name.toLowerCase(Locale.ROOT));
        dir.mkdirs();
        Volume volume = new Volume(name, "/i-data/" + name.toLowerCase(Locale.ROOT), dir, totalMb);
        volumes.add(volume);
        return volume;
    }

    public synchronized Share addShare(Volume volume, String name, String type) {
        File dir = new File(volume.dir, name);
        dir.mkdirs();
        Share share = new Share(name, dir, type, new Date(dir.lastModified() / 1000 * 1000));
        shares.put(name, share);
        return share;
    }

    public File shareDir(String name) {
        Share share = shares.get(name);
        return share == null ? null : share.dir;
    }

    /** Starts the WebDAV service on host (http 5002, https 5003 unless given otherwise). */
    public NasStandIn startWebDav(String host, int httpPort, int httpsPort, String keyStore, String password) throws Exception {
        webDav = new WebDavServer(this::shareDir, tokens).start(host, httpPort, httpsPort, keyStore, password);
        return this;
    }

    public WebDavServer webDav() {
        return webDav;
    }

    /** Logs in to the XMPP server as the NAS's account and answers the forms sent to it. */
    public NasStandIn connect(String xmppHost, int port, String domain, String user, String password) throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user, password).setServiceName(domain)
                .setHost(xmppHost).setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .setCustomSSLContext(tls).setHostnameVerifier((host, session) -> true).build();
        connection = new XMPPTCPConnection(config);
        connection.setPacketReplyTimeout(10000);
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                answer((Message) stanza);
            }
        }, StanzaTypeFilter.MESSAGE);
        // Now and then (on a loaded machine) a first stream goes unanswered: a new one is tried.
        for (int attempt = 1; ; attempt++) {
            try {
                connection.connect();
                connection.login();
                return this;
            } catch (SmackException.NoResponseException e) {
                connection.disconnect();
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    public void stop() throws Exception {
        if (connection != null) {
            connection.disconnect();
        }
        if (webDav != null) {
            webDav.close();
        }
    }

    void answer(Message request) {
        DataForm form = DataForm.from(request);
        if (form == null || form.getTitle() == null) {
            return;
        }
        DataForm reply;
        try {
            reply = reply(form);
        } catch (NasError e) {
            reply = new DataForm(DataForm.Type.cancel);
            reply.setTitle(form.getTitle());
            reply.addField(field("error_code", String.valueOf(e.code)));
        }
        Message message = new Message(request.getFrom());
        message.setType(Message.Type.normal);
        message.setThread(request.getThread());
        message.addExtension(reply);
        try {
            connection.sendStanza(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Error replies carry the NAS's error code (e.g. 499 auth, 468 no share, 469 name used). */
    static final class NasError extends Exception {
        final int code;

        NasError(int code) {
            super(String.valueOf(code));
            this.code = code;
        }
    }

    synchronized DataForm reply(DataForm request) throws NasError {
        String title = request.getTitle();
        String cloudId = value(request, "cloud_id");
        if (cloudId == null) {
            cloudId = value(request, "user_id");
        }
        if (!tokens.test(cloudId, value(request, "authentication_token"))) {
            throw new NasError(499);
        }
        DataForm reply = new DataForm(DataForm.Type.result);
        reply.setTitle(title);
        switch (title) {
            case "app_get_capability_revision":
                reply.addField(field("min_required_app_revision", String.valueOf(minRequiredAppRevision)));
                reply.addField(field("agent_revision", String.valueOf(agentRevision)));
                break;
            case "app_get_share_list":
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
                for (Share share : shares.values()) {
                    List<FormField> fields = new ArrayList<>();
                    fields.add(field("sharename", share.name));
                    fields.add(field("location", location(share)));
                    fields.add(field("permission", "RW"));
                    fields.add(field("last-modified", iso.format(share.lastModified)));
                    fields.add(field("sharetype", share.type));
                    fields.add(field("user_count", String.valueOf(share.users.size())));
                    reply.addItem(new DataForm.Item(fields));
                }
                break;
            case "app_get_device_capacity":
                for (Volume volume : volumes) {
                    long usedMb = used(volume.dir) / (1024 * 1024);
                    List<FormField> fields = new ArrayList<>();
                    fields.add(field("volume-name", volume.name));
                    fields.add(field("used-capacity", String.valueOf(usedMb)));
                    fields.add(field("total-capacity", String.valueOf(volume.totalMb)));
                    fields.add(field("warning", String.valueOf(usedMb * 10 > volume.totalMb * 9)));
                    fields.add(field("mount_point", volume.mountPoint));
                    reply.addItem(new DataForm.Item(fields));
                }
                break;
            case "app_get_agent_upgradable_status":
                reply.addField(field("upgrade_item", upgradeItem));
                break;
            case "app_upgrade_package":
                upgradeItem = "none";
                break;
            case "app_create_new_share":
                createShare(value(request, "sharename"), value(request, "share_path"));
                break;
            case "app_delete_share":
                shares.remove(existing(value(request, "sharename")).name);
                break;
            case "app_rename_share": {
                Share share = existing(value(request, "original_sharename"));
                String newName = value(request, "new_sharename");
                if (shares.containsKey(newName)) {
                    throw new NasError(469);
                }
                shares.remove(share.name);
                share.name = newName;
                shares.put(newName, share);
                break;
            }
            case "app_get_share_permission": {
                Share share = existing(value(request, "sharename"));
                reply.addField(field("sharename", share.name));
                for (Map.Entry<String, String[]> user : share.users.entrySet()) {
                    List<FormField> fields = new ArrayList<>();
                    fields.add(field("user_cloud_id", user.getKey()));
                    fields.add(field("user_email", user.getValue()[1]));
                    fields.add(field("permission", user.getValue()[0]));
                    reply.addItem(new DataForm.Item(fields));
                }
                break;
            }
            case "app_set_share_permission": {
                Share share = existing(value(request, "sharename"));
                String user = value(request, "user_cloud_id");
                String permission = value(request, "user_new_permission");
                if ("DENY".equals(permission)) {
                    if (share.users.remove(user) == null) {
                        throw new NasError(467);
                    }
                } else {
                    String[] old = share.users.get(user);
                    share.users.put(user, new String[]{permission, old == null ? "" : old[1]});
                }
                break;
            }
            case "p2p_traversal":
                String action = value(request, "action");
                reply.addField(field("action", action));
                if ("exchange_info".equals(action)) {
                    reply.addField(field("private_ip", privateAddress));
                    reply.addField(field("public_ip", publicAddress));
                    reply.addField(field("nat_type", natType));
                } else if ("start".equals(action)) {
                    reply.addField(field("active_ip", privateAddress));
                }
                break;
            default:
                throw new NasError(496);
        }
        return reply;
    }

    /** share_path is a volume's mount point, then the share's folder name. */
    private void createShare(String name, String path) throws NasError {
        if (name == null || name.isEmpty()) {
            throw new NasError(471);
        }
        if (shares.containsKey(name)) {
            throw new NasError(469);
        }
        for (Volume volume : volumes) {
            if (path != null && path.startsWith(volume.mountPoint + "/")) {
                File dir = new File(volume.dir, path.substring(volume.mountPoint.length() + 1));
                dir.mkdirs();
                shares.put(name, new Share(name, dir, "user-create", new Date()));
                return;
            }
        }
        throw new NasError(496);
    }

    private String location(Share share) {
        for (Volume volume : volumes) {
            String dir = share.dir.getAbsolutePath();
            if (dir.startsWith(volume.dir.getAbsolutePath())) {
                return volume.mountPoint + dir.substring(volume.dir.getAbsolutePath().length());
            }
        }
        return share.dir.getAbsolutePath();
    }

    private Share existing(String name) throws NasError {
        Share share = name == null ? null : shares.get(name);
        if (share == null) {
            throw new NasError(468);
        }
        return share;
    }

    private static long used(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? used(file) : file.length();
            }
        }
        return size;
    }

    private static String value(DataForm form, String var) {
        FormField field = form.getField(var);
        return field == null || field.getValues().isEmpty() ? null : field.getValues().get(0);
    }

    private static FormField field(String var, String value) {
        FormField field = new FormField(var);
        field.addValue(value == null ? "" : value);
        return field;
    }

    /** Logs the NAS out of the XMPP server, as a NAS that is switched off, or back in. */
    public synchronized void setOnline(boolean online) throws Exception {
        if (online && !connection.isConnected()) {
            // Smack logs a connection that was logged in before back in on connect().
            connection.connect();
            if (!connection.isAuthenticated()) {
                connection.login();
            }
        } else if (!online && connection.isConnected()) {
            connection.disconnect();
        }
    }
}
