/*
 * Stand-in for the cloud account API (a server this project can't reach): the calls
 * CloudAccountApi makes, over HTTPS with JSON, keeping accounts, devices, XMPP accounts, share
 * links and invitations in memory; and the version-check JSON the app fetches from its storage
 * host. Social sign-in identities (Facebook, Google) are the ones a test or the start command
 * hands it, as the real service would learn them from those providers.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class CloudServer {

    /** A cloud account. verified is the "owner" flag the app reads as "e-mail verified". */
    public static final class Account {
        public String email;
        public String password;
        public final String nickname;
        public String token;
        public boolean verified;
        public final String sessionId;
        public final String xmppPassword = UUID.randomUUID().toString();
        public final List<String> devices = new ArrayList<>();
        public final List<JSONObject> invitations = new ArrayList<>();

        Account(String email, String password, String nickname) {
            this.email = email;
            this.password = password;
            this.nickname = nickname;
            this.sessionId = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        }
    }

    /** A NAS known to the cloud; owner is the nickname of the account that owns it. */
    public static final class DeviceEntry {
        public final String id;
        public final String xmppAccount;
        public final String owner;
        public String hostName;
        public String wanIp = "127.0.0.1";
        public String firmware = "V5.21(AATB.0)";
        public String model = "NAS540";

        DeviceEntry(String id, String xmppAccount, String owner, String hostName) {
            this.id = id;
            this.xmppAccount = xmppAccount;
            this.owner = owner;
            this.hostName = hostName;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, DeviceEntry> devices = new LinkedHashMap<>();
    /** Share links made by /share-links, as "device/share/permission/expiry" by URL. */
    public final Map<String, String> shareLinks = new LinkedHashMap<>();
    /** Social identities: provider token to e-mail, and provider user id to e-mail. */
    public final Map<String, String> socialEmails = new LinkedHashMap<>();
    public final List<String> passwordResets = new ArrayList<>();
    public final List<String> verificationMails = new ArrayList<>();
    /** The version-check document, as the storage host serves it. */
    public volatile JSONObject versionCheck;
    /** The STUN servers handed to the app ("host:port"). */
    public final List<String> stunServers = new ArrayList<>();

    private final XmppServer xmpp;
    private final String xmppDomain;
    private HttpsServer server;
    private int nextUser = 1;

    /** @param xmpp where each new account's XMPP login is created, or null */
    public CloudServer(XmppServer xmpp, String xmppDomain) throws Exception {
        this.xmpp = xmpp;
        this.xmppDomain = xmppDomain;
        versionCheck = new JSONObject().put("least_version", 1).put("latest_version", 1)
                .put("download_app_url", "market://details?id=com.telvetor.zdrive");
    }

    public CloudServer start(String host, int port, SSLContext tls) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public synchronized Account addAccount(String email, String password, boolean verified) throws Exception {
        Account account = new Account(email, password, "u" + (nextUser++) + "x" + Integer.toHexString(email.hashCode() & 0xffff));
        account.verified = verified;
        account.token = UUID.randomUUID().toString();
        accounts.put(email, account);
        if (xmpp != null) {
            xmpp.addAccount(account.nickname + "@" + xmppDomain, account.xmppPassword);
        }
        return account;
    }

    public synchronized DeviceEntry addDevice(String id, String xmppAccount, Account owner, String hostName) {
        DeviceEntry device = new DeviceEntry(id, xmppAccount, owner.nickname, hostName);
        devices.put(id, device);
        owner.devices.add(id);
        return device;
    }

    /** Whether a nickname and token belong together (the NAS asks this of every request). */
    public synchronized boolean checkToken(String nickname, String token) {
        for (Account account : accounts.values()) {
            if (account.nickname.equals(nickname)) {
                return token != null && token.equals(account.token);
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.endsWith("/version_check_android.json")) {
                    send(exchange, 200, versionCheck);
                } else {
                    send(exchange, 404, new JSONObject().put("error_code", 404).put("message", "not found"));
                }
                return;
            }
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            JSONObject reply;
            try {
                reply = call(path, body, token);
            } catch (CloudError e) {
                reply = new JSONObject().put("error_code", e.code).put("message", e.getMessage());
            }
            send(exchange, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, new JSONObject().put("error_code", 500).put("message", String.valueOf(e)));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    static final class CloudError extends Exception {
        final int code;

        CloudError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    synchronized JSONObject call(String path, JSONObject body, String token) throws Exception {
        switch (path) {
            case "/login": {
                Account account = accounts.get(body.optString("email"));
                if (account == null || !account.password.equals(body.optString("password"))) {
                    throw new CloudError(1, "The e-mail or password is incorrect.");
                }
                account.token = UUID.randomUUID().toString();
                return user(account);
            }
            case "/register":
                return user(register(body.optString("email"), body.optString("password")));
            case "/register/facebook":
                return user(register(social(body.optString("facebook_token")), body.optString("password")));
            case "/register/google":
                return user(register(social(body.optString("google_token")), body.optString("password")));
            case "/checkin/facebook":
                return checkin(social(body.optString("facebook_token")));
            case "/checkin/google":
                return checkin(social(body.optString("google_token")));
            case "/password/reset": {
                if (!accounts.containsKey(body.optString("email"))) {
                    throw new CloudError(1, "No account has this e-mail address.");
                }
                passwordResets.add(body.optString("email"));
                return new JSONObject();
            }
            default:
                break;
        }
        Account account = signedIn(token);
        switch (path) {
            case "/token/refresh":
                return user(account);
            case "/logout":
                account.token = UUID.randomUUID().toString();
                return new JSONObject();
            case "/email/update": {
                String email = body.optString("email");
                if (account.verified) {
                    throw new CloudError(6, "The e-mail address is already verified.");
                }
                if (email.equals(account.email)) {
                    throw new CloudError(3, "This is already your e-mail address.");
                }
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new CloudError(4, "The e-mail address is not valid.");
                }
                if (accounts.containsKey(email)) {
                    throw new CloudError(2, "The e-mail address could not be changed.");
                }
                accounts.remove(account.email);
                account.email = email;
                accounts.put(email, account);
                verificationMails.add(email);
                return new JSONObject();
            }
            case "/email/verify":
                if (account.verified) {
                    throw new CloudError(6, "The e-mail address is already verified.");
                }
                verificationMails.add(account.email);
                return new JSONObject();
            case "/devices":
                return new JSONObject().put("devices", devices(account));
            case "/xmpp-account":
                return new JSONObject().put("credentials", new JSONObject()
                        .put("id", account.nickname + "@" + xmppDomain).put("password", account.xmppPassword));
            case "/invitations": {
                JSONArray list = new JSONArray();
                SimpleDateFormat accepted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                for (JSONObject invitation : account.invitations) {
                    // Only those accepted since the app's last sync (seconds), as the app asks.
                    if (accepted.parse(invitation.getString("accepted_time")).getTime() / 1000 >= body.optLong("since")) {
                        list.put(invitation);
                    }
                }
                return new JSONObject().put("invitations", list);
            }
            case "/share-links": {
                String url = "https://share.example/s/" + UUID.randomUUID().toString().substring(0, 8);
                shareLinks.put(url, body.optString("device_id") + "/" + body.optString("share_name") + "/"
                        + body.optString("permission") + "/" + body.optString("expiry"));
                return new JSONObject().put("url", url);
            }
            default:
                throw new CloudError(404, "Unknown call " + path);
        }
    }

    private Account register(String email, String password) throws Exception {
        if (email == null || email.isEmpty()) {
            throw new CloudError(1, "The e-mail address or password is not valid.");
        }
        if (accounts.containsKey(email)) {
            throw new CloudError(2, "An account with this e-mail address already exists.");
        }
        return addAccount(email, password, false);
    }

    private JSONObject checkin(String email) throws Exception {
        if (email == null || !accounts.containsKey(email)) {
            throw new CloudError(3, "No account is bound to this sign-in.");
        }
        return new JSONObject().put("email", email);
    }

    private String social(String providerToken) {
        return socialEmails.get(providerToken);
    }

    private Account signedIn(String token) throws CloudError {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.token)) {
                return account;
            }
        }
        throw new CloudError(201, "The session has expired.");
    }

    private JSONObject user(Account account) throws Exception {
        JSONObject user = new JSONObject()
                .put("nickname", account.nickname).put("email", account.email).put("token", account.token)
                .put("status", 1).put("owner", account.verified).put("session_id", account.sessionId)
                .put("folder_names", new JSONArray(stunServers))
                .put("devices", devices(account))
                .put("credentials", new JSONObject().put("id", account.nickname + "@" + xmppDomain).put("password", account.xmppPassword));
        return user;
    }

    private JSONObject devices(Account account) throws Exception {
        JSONObject list = new JSONObject();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        for (String id : account.devices) {
            DeviceEntry device = devices.get(id);
            list.put(id, new JSONObject().put("xmpp_account", device.xmppAccount).put("mac_address", device.id)
                    .put("host_name", device.hostName).put("wan_ip", device.wanIp).put("firmware_ver", device.firmware)
                    .put("model", device.model).put("last_update_time", format.format(new Date()))
                    .put("is_owner", device.owner.equals(account.nickname)));
        }
        return list;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        String text = out.toString("UTF-8");
        return text.isEmpty() ? "{}" : text;
    }

    private static void send(HttpExchange exchange, int status, JSONObject reply) throws Exception {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An invitation to one of the owner's shares, accepted now by the given user (e-mail). */
    public synchronized void addInvitation(Account owner, String deviceId, String sharePoint, String permission, String acceptedUser) throws Exception {
        JSONObject invitation = new JSONObject().put("invitation_key", UUID.randomUUID().toString())
                .put("device_id", deviceId).put("share_point", sharePoint).put("permission", permission)
                .put("accepted_user", acceptedUser)
                .put("accepted_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        owner.invitations.add(invitation);
    }

    /** Serves these versions in the version-check document (callers in another class loader). */
    public void serveVersions(int leastVersion, int latestVersion) throws Exception {
        versionCheck = new JSONObject().put("least_version", leastVersion).put("latest_version", latestVersion)
                .put("download_app_url", "market://details?id=com.telvetor.zdrive");
    }
}
