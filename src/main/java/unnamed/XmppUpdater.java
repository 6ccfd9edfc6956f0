/*
 * Keeps one shared XMPP connection to a chat server, sends NAS requests as normal Message stanzas,
 * and turns XML replies into HashMaps that are handed to callbacks. Each request method builds its
 * request text with CloudRequestBuilder and passes it to sendXmppMessage. sendXmppMessage calls
 * connectWithRetry, and so connect, before sending, then starts a one-second repeating Timer keyed
 * by title plus session id. Reply XML enters through parseResponseString, which checks the result
 * type, reads the title and routes to a parser for that title. Each of those parsers walks a
 * single forward-only XmlPullParser, so every step continues where the previous one stopped.
 * Callbacks are grouped by title, and destroy disconnects, cancels timers and drops callbacks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A single instance is obtained through getInstance. Every request method declares the full union
 * of connection, certificate, JSON and API exceptions because each one may open or rebuild the
 * connection before it sends.
 */
public class XmppUpdater {

    static final String TAG = XmppUpdater.class.getSimpleName();
    /**
     * Set once, under the class lock, in getInstance. destroy leaves it in place, so a later
     * getInstance returns the same object with its cleared maps.
     */
    private static XmppUpdater instance;
    /**
     * The key is the request title, such as "app_get_share_list", and it matches both the title
     * passed to sendXmppMessage and the title that parseResponse adds to its result.
     * registerListener keeps each list free of duplicates. Copy-on-write lists let the notify
     * loops iterate a snapshot while callbacks register or unregister.
     */
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<XmppCallback>> listeners = new ConcurrentHashMap<>();
    /**
     * The key is the title joined directly to the session id with no separator, so title
     * "app_delete_share" and session "s7" give "app_delete_shares7". sendXmppMessage adds at most
     * one timer per key, cancelTimer removes one, and cancelAllTimers empties the map.
     */
    private final ConcurrentHashMap<String, Timer> timers = new ConcurrentHashMap<>();
    /**
     * This asset path is read again each time connect builds a new connection. The parsed
     * certificate goes to NasHostnameVerifier together with the host name.
     */
    private final String certificatePath = "certificate/xmpp-server-beta.cer";
    /**
     * Both listeners are created once with this instance and attached to each connection that
     * connect builds, so a rebuilt connection keeps the same handlers.
     */
    private final StanzaListener stanzaListener = new XmppStanzaHandler(this);
    private final ConnectionListener connectionListener = new XmppConnectionLogger(this);
    /**
     * Null until the first connect. connect replaces it whenever isConnected() returns false,
     * while destroy disconnects it but keeps the reference.
     */
    private XMPPTCPConnection connection;
    /**
     * Always an application context, replaced on each getInstance call. It is used for the
     * certificate asset, the account lookup and the SSL context, and sendXmppMessage starts timers
     * only while it is non-null.
     */
    private Context context;

    /**
     * Private, so getInstance is the only way to create an instance. getInstance passes in the
     * application context, not the caller's own context.
     */
    private XmppUpdater(Context context) {
        this.context = context;
        Log.d(this.getClass().getSimpleName(), "XmppUpdater");
    }

    /**
     * Scans every start tag up to the end of the document. For a field whose var is package_name,
     * current_version or latest_version, it steps one event forward to the value element and
     * stores that element's text under the same name. Fields that are absent are simply left out
     * of the map. A repeated field keeps its last value because HashMap.put overwrites.
     */
    private HashMap<String, Object> parsePackageUpgradeStatus(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
            if(type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if (isTag(parser, XmlPullParser.START_TAG, "field")) {
                if ("package_name".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next(); //now it is value
                    data.put("package_name", parser.nextText());
                }
                else if ("current_version".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next(); //now it is value
                    data.put("current_version", parser.nextText());
                }
                else if ("latest_version".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next(); //now it is value
                    data.put("latest_version", parser.nextText());
                }
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * Uses double-checked creation under the class lock, so concurrent first calls build one
     * instance. The stored context is replaced with the caller's application context on every
     * call, so the latest caller's context is the one used. A null context fails with
     * NullPointerException at getApplicationContext.
     */
    public static XmppUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (XmppUpdater.class) {
                if (instance == null) {
                    instance = new XmppUpdater(context.getApplicationContext());
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Returns the text of the first thread element in the document, or null if there is none.
     * After a start tag that does not match, nextTag jumps to the next start or end tag, skipping
     * whitespace, while the loop keeps using the type read earlier.
     */
    String parseThreadFromXml(String xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = createParser(xml);

        String thread = null;
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if(type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("thread".equals(parser.getName())) {
                thread = parser.nextText();
                break;
            }
            parser.nextTag();
        }
        return thread;
    }

    /**
     * Takes element 0 of the list from getExtensions(), so that list must not be empty. Despite
     * the method name, this returns the text of the title element in that extension's XML, not a
     * thread element. The "" + prefix turns a null from toXML() into the text "null", which then
     * reaches the parser.
     */
    String getThreadIdFromStanza(Stanza stanza) throws IOException,
            XmlPullParserException {
        ExtensionElement extension = stanza.getExtensions().get(0);
        return parseTitle(createParser("" + extension.toXML()));
    }

    /**
     * The parser only moves forward, so the order of calls here decides what each step can see.
     * isResultIq moves to the x element first. parseTitle then searches from there, and the chosen
     * title parser reads only what follows the title. For example, a result for "app_delete_share"
     * comes back as {session_id=..., title=app_delete_share}.
     */
    private HashMap<String, Object> parseResponse(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        HashMap<String, Object> content;
        // When no x element has type "result", the error path starts from the cancel x element or
        // from the document end. At the document end, parseErrorResponse finds neither a title nor
        // a code.
        if (!isResultIq(parser)) {
            content = parseErrorResponse(parser);
        } else {
            content = new HashMap<>();
            // Only a title element that comes after the x element is found. The parser is left on
            // the title end tag, so the parser chosen below reads only the fields and thread that
            // follow it.
            String title = parseTitle(parser);
            switch (title) {
                case "p2p_traversal":
                    content = parseP2pResponse(parser);
                    break;
                case "app_get_device_capacity":
                    content = parseDeviceCapacity(parser);
                    break;
                case "app_get_device_information":
                    content = parseDeviceInformation(parser);
                    break;
                case "app_get_share_list":
                    content = parseShareList(parser);
                    break;
                case "app_create_new_share":
                    content = parseCreateShareResponse(parser);
                    break;
                case "app_delete_share":
                    content = parseDeleteShareResponse(parser);
                    break;
                case "app_rename_share":
                    content = parseRenameShareResponse(parser);
                    break;
                case "app_set_share_permission":
                    content = parseSetPermissionResponse(parser);
                    break;
                case "app_get_share_permission":
                    content = parseSharePermission(parser);
                    break;
                case "app_get_all_share_permission":
                    content = parseAllSharePermission(parser);
                    break;
                case "app_get_capability_revision":
                    content = parseCapabilityRevision(parser);
                    break;
                case "app_get_agent_upgradable_status":
                    content = parseUpgradableStatus(parser);
                    break;
                case "app_upgrade_package":
                    content = parseUpgradePackageResponse(parser);
                    break;
                case "app_check_latest_package":
                    content = parsePackageUpgradeStatus(parser);
                    break;
                //nothing to parse for this request
                case "app_wake_on_lan":
                    // No fields are read for this title, so the result holds only the title key
                    // added after the switch.
                    break;
                default:
                    // For an unrecognised title the result is an empty map without a title key, so
                    // callers that route on "title" get nothing to route.
                    return content;
            }

            // The title is added after parsing so that the receiver can pick the callback list
            // registered under the same name that sendXmppMessage used.
            content.put("title", title);
        }
        return content;
    }

    /**
     * Addresses the message to the target NAS jabber id and uses the session's sessionId as the
     * thread. The request text travels inside the extension element. If connectWithRetry throws,
     * nothing is sent and no timer starts.
     */
    private void sendXmppMessage(String title, NasSession session, String request)
            throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException, SmackException,
            XMPPException, JSONException, ApiException {
        Log.d(getClass().getSimpleName(), "sendXmppMessage");
        Message message = new Message();
        message.setTo(session.targetNas.jabberId);
        message.setLanguage("en");
        message.setThread(session.sessionId);
        message.setType(Message.Type.normal);
        message.addExtension(new TextExtensionElement(this, request));
        // The connection is made only after the message is built. In the worst case this blocks
        // for the retry sleeps (1 + 2 + 4 = 7 seconds) plus the time of five connect attempts.
        connectWithRetry();
        Log.d(TAG, "request message=" + message.toString());
        connection.sendStanza(message);

        if (context != null) {
            // A second request with the same title and session id still sends its message, but it
            // keeps the timer that is already running instead of starting another one.
            if (timers.containsKey(title + session.sessionId)) {
                return;
            }
            Timer timer = new Timer();
            SessionTimeoutTask task = new SessionTimeoutTask(this, title, session.sessionId);
            timers.put(title + session.sessionId, timer);
            // With a delay of 0 and a period of 1000 ms, the task runs at once and then every
            // second on the Timer's own thread until cancelTimer or cancelAllTimers cancels it.
            timer.schedule(task, 0L, 1000L);
        }
    }

    /**
     * The parameters come as (id, title), but the key is built as title + id, the same way
     * sendXmppMessage builds it. Removing the key before cancelling lets a later request with the
     * same key start a fresh timer. An unknown key does nothing.
     */
    void cancelTimer(String id, String title) {
        Timer timer = timers.remove(title + id);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Calls onRequestFailed on each callback registered under the title, in registration order. If
     * the title has no list, the call only logs.
     */
    void notifyListenersWithError(String title, String errorCode, String id) {
        CopyOnWriteArrayList<XmppCallback> callbacks = listeners.get(title);
        if (callbacks == null) {
            Log.d(TAG, "notifyXmppUpdaterListenersWithError - No listener with title: " + title);
        } else {
            for (XmppCallback callback : callbacks) {
                callback.onRequestFailed(errorCode, title, id);
            }
        }
    }

    /**
     * Each callback under the title receives the same map instance, so a change one callback makes
     * to the map is visible to the callbacks after it.
     */
    void notifyListenersWithResult(String title, boolean authenticated, HashMap<String, Object> message, String requestId) {
        CopyOnWriteArrayList<XmppCallback> callbacks = listeners.get(title);
        if (callbacks == null) {
            Log.d(TAG, "notifyXmppUpdaterListenersWithResult - No listener with title: " + title);
        } else {
            for (XmppCallback callback : callbacks) {
                callback.onResponseReceived(authenticated, message, requestId);
            }
        }
    }

    /**
     * Passes the same map and request id to the callbacks of every title. A callback registered
     * under two titles is called once for each title.
     */
    void notifyAllListeners(boolean authenticated, HashMap<String, Object> message, String requestId) {
        for (String title : listeners.keySet()) {
            notifyListenersWithResult(title, authenticated, message, requestId);
        }
    }

    /**
     * Because && short-circuits, getName is called only when the event type already matches. Start
     * and end tags always have a name, so equals is never called on a null.
     */
    private boolean isTag(XmlPullParser parser, int type, String tag) throws XmlPullParserException {
        return (parser.getEventType() == type && parser.getName().equals(tag));
    }

    /**
     * Stops at the first x element whose type attribute is "result" (true) or "cancel" (false). An
     * x element with any other type is passed over, and reaching the end of the document gives
     * false, which parseResponse treats as an error.
     */
    private Boolean isResultIq(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
            if(type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("x".equals(parser.getName())) {
                if("result".equals(parser.getAttributeValue(null, "type"))) {
                    return true;
                }
                else if("cancel".equals(parser.getAttributeValue(null,"type"))){
                    return false;
                }

            }
            type = parser.next();
        }

        return false;
    }

    /**
     * Builds a new parser for every call, so no parse position carries over from one reply to the
     * next.
     */
    HashMap<String, Object> parseResponseString(String xml) throws IOException, XmlPullParserException {
        return parseResponse(createParser(xml));
    }

    /**
     * Reads the title first, then stops at the first field whose var, in lower case, equals
     * error_code, so "ERROR_CODE" and "Error_Code" both match. The code is stored under the
     * upper-case key ERROR_CODE, unlike the lower-case keys used elsewhere. For example, the
     * result can be {title=app_delete_share, ERROR_CODE=...}.
     */
    private HashMap<String, Object> parseErrorResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        // type is read before parseTitle moves the parser, so on the first pass isTag checks the
        // parser's real current event rather than this stale value.
        int type = parser.getEventType();

        data.put("title", parseTitle(parser));
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if (isTag(parser, XmlPullParser.START_TAG, "field") &&
                    "error_code".equals(parser.getAttributeValue(null, "var").toLowerCase())) {
                parser.next();
                data.put("ERROR_CODE", parser.nextText());
                break;
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * With namespace processing off, getName returns tag names as written, and every parser here
     * compares them to bare names like "field" or "item". getBytes encodes the text with the
     * platform default charset.
     */
    private XmlPullParser createParser(String xml) throws XmlPullParserException {
        InputStream stream = new ByteArrayInputStream(xml.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // auto-detect the encoding from the stream
        parser.setInput(stream, null);

        return parser;
    }

    /**
     * Synchronized with connectWithRetry, so two threads cannot build two connections at once. A
     * new connection, with fresh credentials and the asset certificate, is built only when there
     * is none or isConnected() returns false; otherwise the existing one is reused.
     */
    private synchronized XmppUpdater connect()
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException, JSONException, ApiException {

        if (connection == null || !connection.isConnected()) {

            String host = AppConfig.getXmppHost();
            // The port is fixed at 443 for every connection.
            int port = 443;

            NasHostnameVerifier hostnameVerifier;

            Credentials credentials = CloudAccountApi.getInstance(context).getXmppAccount().getCredentials();
            // Keeps the part of the id before the first "@": "abc@xyz" becomes "abc", and an id
            // with no "@" is used whole.
            String username = credentials.getId().split("@")[0];
            String password = credentials.getPassword();
            X509Certificate x509Certificate;

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The server certificate comes from the app's assets, not from the system trust store.
            // The stream is closed once the certificate has been parsed.
            InputStream inputStream = context.getAssets().open(certificatePath);
            x509Certificate =
                    (X509Certificate) certificateFactory.generateCertificate(inputStream);
            inputStream.close();
            hostnameVerifier = new NasHostnameVerifier(host, x509Certificate);

            XMPPTCPConnectionConfiguration config =
                    XmppConnectionFactory
                            .buildConnectionConfig(host, port, hostnameVerifier,
                                    XmppConnectionFactory.createSslContext(context),
                                    username, password);

            connection = new XMPPTCPConnection(config);
            // The stanza listener receives Message stanzas only, asynchronously. Other stanza
            // types are not passed to it.
            connection.addAsyncStanzaListener(stanzaListener, new StanzaTypeFilter(Message.class));
            connection.addConnectionListener(connectionListener);

            Log.i(TAG, "Connecting...");
            // connect() only opens the stream; authentication happens in the login step below.
            connection.connect();
        }

        // Checked whether or not a new connection was just built, so a reused connection still
        // gets login() when isAuthenticated() is false.
        if (!connection.isAuthenticated()) {
            Log.i(TAG, "Authenticating...");
            connection.login();
        }

        return this;
    }

    /**
     * Returns the text of the first title element from the current position onward, or null if
     * there is none. A title that comes before the current position is never seen. The parser is
     * left on the title end tag, so the caller's next step continues after it.
     */
    private String parseTitle(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String title = null;
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if(type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("title".equals(parser.getName())) {
                title = parser.nextText();
                break;
            }
            parser.nextTag();
        }

        return title;
    }

    /**
     * The action field chooses the sub-parser: "exchange_info", "start" or "terminate". Any other
     * value, or no action at all, returns null instead of a map.
     */
    private HashMap<String, Object> parseP2pResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> content;
        String response_process = parseAction(parser);

        if ("exchange_info".equals(response_process)) {
            content = parseExchangeInfo(parser);
        }
        else if ("start".equals(response_process)) {
            content = parseStartMessage(parser);
        }
        else if ("terminate".equals(response_process)) {
            content = parseTerminateMessage(parser);
        }
        else {
            content = null;
        }

        return content;
    }

    /**
     * Cancels each timer and then empties the map. Tasks that are already running are not waited
     * for.
     */
    private void cancelAllTimers() {
        for (String key : timers.keySet()) {
            timers.get(key).cancel();
        }
        timers.clear();
    }

    /**
     * Returns the value text of the first field whose var is "action", or null. nextTag skips
     * whitespace to reach the value element. The parser stops there, so the following sub-parser
     * reads only the fields that come after the action field.
     */
    private String parseAction(XmlPullParser parser) throws IOException, XmlPullParserException {
        String action = null;

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("field".equals(parser.getName())) {
                if ("action".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    action = parser.nextText();
                    break;
                }
                else {
                    type = parser.next();
                }
            } else {
                type = parser.next();
            }
        }
        return action;
    }

    /**
     * Renames the server fields for callers: private_ip becomes private_address, public_ip becomes
     * public_address, and nat_type keeps its name. A thread element found anywhere after the
     * action adds session_id. The result always carries response_process "exchange_info".
     */
    private HashMap<String, Object> parseExchangeInfo(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();

        data.put("response_process", "exchange_info");

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("field".equals(parser.getName())) {
                if ("private_ip".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    data.put("private_address", parser.nextText());
                }
                else if ("public_ip".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    data.put("public_address", parser.nextText());
                }
                else if ("nat_type".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    data.put("nat_type", parser.nextText());
                }
            }
            else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * The map always carries response_process "start_message". It may also hold active_address,
     * taken from the active_ip field, and session_id from a thread element.
     */
    private HashMap<String, Object> parseStartMessage(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();

        data.put("response_process", "start_message");

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("field".equals(parser.getName())) {
                if ("active_ip".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    data.put("active_address", parser.nextText());
                }
            }
            else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * The map holds only response_process "terminate_message" and, if a thread element follows,
     * session_id.
     */
    private HashMap<String, Object> parseTerminateMessage(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();

        data.put("response_process", "terminate_message");

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }


    /**
     * Each item element becomes one map, added in document order to a list under
     * device_capacity_items. The list is created only when the first item appears, so the key is
     * absent when there are no items.
     */
    private HashMap<String, Object> parseDeviceCapacity(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
             if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("item".equals(parser.getName())) {
                HashMap<String, Object> item = parseCapacityItem(parser);
                if (!data.containsKey("device_capacity_items")) {
                    data.put("device_capacity_items", new LinkedList<HashMap<String, Object>>());
                }
                LinkedList<HashMap<String, Object>> items =
                        (LinkedList<HashMap<String, Object>>) data.get("device_capacity_items");
                items.add(item);
            } else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * Returns null unless the parser is on an item start tag. It then reads event by event until
     * the next item end tag, leaving the parser there for the caller. Server names are converted:
     * volume-name becomes volume_name, used-capacity becomes used_capacity, total-capacity becomes
     * total_capacity and warning becomes is_warning, while mount_point keeps its name.
     */
    private HashMap<String, Object> parseCapacityItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> item = new HashMap<>();
        if (parser.getEventType() != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
            return null;
        }

        while (true) {
            if (isTag(parser, XmlPullParser.START_TAG, "field")) {
                if ("volume-name".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("volume_name", parser.nextText());
                } else if ("used-capacity".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("used_capacity", parser.nextText());
                } else if ("total-capacity".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("total_capacity", parser.nextText());
                } else if ("warning".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("is_warning", parser.nextText());
                } else if ("mount_point".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("mount_point", parser.nextText());
                }


            }
            parser.next();
            if (isTag(parser, XmlPullParser.END_TAG, "item")) {
                break;
            }
        }

        return item;
    }

    /**
     * The field checks are separate ifs, not else-ifs, so after one match the later checks look at
     * wherever the value read left the parser. Item elements are read with parseCapacityItem, so
     * entries in device_information_items use the same keys as capacity items, such as
     * volume_name.
     */
    private HashMap<String, Object> parseDeviceInformation(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if (isTag(parser, XmlPullParser.START_TAG, "field")) {
                if ("fan-speed".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("fan_speed", parser.nextText());
                }
                if ("cpu-temperature-celsius".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("cpu_temperature_celsius", parser.nextText());
                }
                if ("cpu-temperature-fahrenheit".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("cpu_temperature_fahrenheit", parser.nextText());
                }
                if ("cpu-temperature-warning".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("cpu_temperature_warning", parser.nextText());
                }
                if ("raid-status".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("raid_status", parser.nextText());
                }

            }
            if (isTag(parser, XmlPullParser.START_TAG, "item")) {
                HashMap<String, Object> item = parseCapacityItem(parser);
                if (!data.containsKey("device_information_items")) {
                    data.put("device_information_items", new LinkedList<HashMap<String, Object>>());
                }
                LinkedList<HashMap<String, Object>> items =
                        (LinkedList<HashMap<String, Object>>) data.get("device_information_items");
                items.add(item);
            } else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * Collects each item as a share map under share_list_items, in document order. Any thread
     * element adds session_id, and the last one wins.
     */
    private HashMap<String, Object> parseShareList(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
             if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }
             if (isTag(parser, XmlPullParser.START_TAG, "item")) {
                HashMap<String, Object> item = parseShareItem(parser);
                if (!data.containsKey("share_list_items")) {
                    data.put("share_list_items", new LinkedList<HashMap<String, Object>>());
                }
                LinkedList<HashMap<String, Object>> items =
                        (LinkedList<HashMap<String, Object>>) data.get("share_list_items");
                items.add(item);
            } else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * The keys are stored as the server sends them, including the hyphenated "last-modified".
     * Other parsers here convert hyphens to underscores, so callers must use this exact key. The
     * parser is left on the item end tag.
     */
    private HashMap<String, Object> parseShareItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> item = new HashMap<>();
        if (parser.getEventType() != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
            return null;
        }

        while (true) {
            if (isTag(parser, XmlPullParser.START_TAG, "field")) {
                if ("sharename".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("sharename", parser.nextText());
                } else if ("location".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("location", parser.nextText());
                } else if ("permission".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("permission", parser.nextText());
                } else if ("last-modified".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("last-modified", parser.nextText());
                } else if ("sharetype".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("sharetype", parser.nextText());
                } else if ("user_count".equals(parser.getAttributeValue(null, "var"))) {
                    parser.nextTag(); //now it is value
                    item.put("user_count", parser.nextText());
                }
            }
            parser.next();
            if (isTag(parser, XmlPullParser.END_TAG, "item")) {
                break;
            }
        }
        return item;
    }

    private HashMap<String, Object> parseCreateShareResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The result carries only the session_id from the thread element; parseResponse adds the
        // title.
        return parseSimpleResponse(parser);
    }

    private HashMap<String, Object> parseDeleteShareResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parseSimpleResponse(parser);
    }

    private HashMap<String, Object> parseRenameShareResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parseSimpleResponse(parser);
    }

    private HashMap<String, Object> parseSetPermissionResponse(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parseSimpleResponse(parser);
    }

    /**
     * Gets sharename from its field and collects each user item under share_permission_items. The
     * sharename check and the item check run one after the other on the same event.
     */
    private HashMap<String, Object> parseSharePermission(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
             if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }
            if (isTag(parser, XmlPullParser.START_TAG, "field") &&
                    "sharename".equals(parser.getAttributeValue(null, "var"))) {
                parser.next();
                data.put("sharename", parser.nextText());
            }
            if (isTag(parser, XmlPullParser.START_TAG, "item")) {
                HashMap<String, Object> item = parseUserPermissionItem(parser);
                if (!data.containsKey("share_permission_items")) {
                    data.put("share_permission_items", new LinkedList<HashMap<String, Object>>());
                }
                LinkedList<HashMap<String, Object>> items =
                        (LinkedList<HashMap<String, Object>>) data.get("share_permission_items");
                items.add(item);
            } else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * Reads user_cloud_id, user_email and permission, each from the event after its field start
     * tag, until the first item end tag. Returns null if it is not started on an item start tag.
     */
    private HashMap<String, Object> parseUserPermissionItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> item = new HashMap<>();
        if (parser.getEventType() != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
            return null;
        }

        while (true) {
            if (isTag(parser, XmlPullParser.START_TAG, "field")) {
                if ("user_cloud_id".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    item.put("user_cloud_id", parser.nextText());
                }
                if ("user_email".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    item.put("user_email", parser.nextText());
                }
                if ("permission".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    item.put("permission", parser.nextText());
                }
            }
            parser.next();
            if (isTag(parser, XmlPullParser.END_TAG, "item")) {
                break;
            }
        }
        return item;
    }

    /**
     * Each outer item is one share, and each share holds its own nested user items. The result is
     * a list of maps, each map {sharename=..., share_permission_items=[...]}, stored under
     * all_share_permission_items.
     */
    private HashMap<String, Object> parseAllSharePermission(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
             if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }
             if (isTag(parser, XmlPullParser.START_TAG, "item")) {
                // Steps past the outer item start tag first. Otherwise parseSharePermissionEntry
                // would take that tag for a nested user item and read the share's fields as user
                // fields.
                parser.next();
                HashMap<String, Object> item = parseSharePermissionEntry(parser);
                if (!data.containsKey("all_share_permission_items")) {
                    data.put("all_share_permission_items", new LinkedList<HashMap<String, Object>>());
                }
                LinkedList<HashMap<String, Object>> items =
                        (LinkedList<HashMap<String, Object>>) data.get("all_share_permission_items");
                items.add(item);
            } else if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    // Reads one share entry (its name and nested user items) up to the closing item tag.
    private HashMap<String, Object> parseSharePermissionEntry(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                // Checked before advancing, so the outer item end tag that follows whitespace
                // after the last user item ends the entry. This works because
                // parseUserPermissionItem has already consumed the inner end tags.
                if (isTag(parser, XmlPullParser.END_TAG, "item")) {
                    break;
                }
                type = parser.next();
                continue;
            }
            if (isTag(parser, XmlPullParser.START_TAG, "field") &&
                    "sharename".equals(parser.getAttributeValue(null, "var"))) {
                parser.next();
                data.put("sharename", parser.nextText());
            }
            if (isTag(parser, XmlPullParser.START_TAG, "item")) {
                HashMap<String, Object> item = parseUserPermissionItem(parser);
                if (!data.containsKey("share_permission_items")) {
                    data.put("share_permission_items", new LinkedList<HashMap<String, Object>>());
                }
                LinkedList<HashMap<String, Object>> items =
                        (LinkedList<HashMap<String, Object>>) data.get("share_permission_items");
                items.add(item);
            }
            // After a user item, the parser sits on that item's end tag, so next() moves past it.
            // If the very next event is an item end tag, it is the share's own, and the entry is
            // complete.
            type = parser.next();
            if (isTag(parser, XmlPullParser.END_TAG, "item")) {
                break;
            }
        }

        return data;
    }

    /**
     * Reads min_required_app_revision and agent_revision as text, without converting them to
     * numbers. If either field appears more than once, the last value is kept.
     */
    private HashMap<String, Object> parseCapabilityRevision(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
             if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }
            if (isTag(parser, XmlPullParser.START_TAG, "field")) {
                if ("min_required_app_revision".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("min_required_app_revision", parser.nextText());
                }
                else if ("agent_revision".equals(parser.getAttributeValue(null, "var"))) {
                    parser.next();
                    data.put("agent_revision", parser.nextText());
                }

            }
            type = parser.next();
        }
        return data;
    }

    /**
     * Stores the text of the upgrade_item field. When several such fields appear, only the last
     * one stays in the map.
     */
    private HashMap<String, Object> parseUpgradableStatus(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();
        int type = parser.getEventType();

        while (type != XmlPullParser.END_DOCUMENT) {
             if (type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }
            if (isTag(parser, XmlPullParser.START_TAG, "field") &&
                    "upgrade_item".equals(parser.getAttributeValue(null, "var"))) {
                parser.next();
                data.put("upgrade_item", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    private HashMap<String, Object> parseUpgradePackageResponse(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseSimpleResponse(parser);
    }

    /**
     * Collects only session_id from thread elements, and the last one wins. This is the shared
     * reply shape for create, delete and rename share, set permission and upgrade package.
     */
    private HashMap<String, Object> parseSimpleResponse(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        HashMap<String, Object> data = new HashMap<>();

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if(type != XmlPullParser.START_TAG) {
                type = parser.next();
                continue;
            }

            if ("thread".equals(parser.getName())) {
                data.put("session_id", parser.nextText());
            }
            type = parser.next();
        }
        return data;
    }

    /**
     * Attempts to connect up to five times, waiting 1, 2 and 4 seconds before the second,
     * third and fourth attempts. An error of the last attempt is passed on to the caller.
     *
     * @return the xmpp updater
     */
    public synchronized XmppUpdater connectWithRetry()
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        // Cleared before each rethrow and before the normal return below, so other code can read
        // this flag to see that a connect sequence is under way.
        connecting = true;
        int attempts = 5;
        for (int i = 0; i < attempts; i++) {
            int delay = 0;
            if (i > 0) {
                // The delay is 2^(i-1) seconds: i=1 gives 1, i=2 gives 2 and i=3 gives 4. At i=4
                // the value is 8, but that pass takes the final-attempt branch, which never
                // sleeps.
                delay = Double.valueOf(Math.pow(2, i - 1)).intValue();
            }
            // With 5 attempts this is true only at i=4. That attempt connects without the
            // catch-all below, so its exception reaches the caller.
            if (attempts <= i + 1) {
                try {
                    connect();
                } catch (IOException | SmackException | CertificateException | NoSuchAlgorithmException
                        | KeyStoreException | KeyManagementException | XMPPException | JSONException
                        | ApiException e) {
                    connecting = false;
                    throw e;
                }
                break;
            }
            try {
                if (delay > 0) {
                    Log.i(TAG, String.format("Retry in %d seconds.", delay));
                    Thread.sleep(delay * 1000);
                }
                connect();
                break;
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up can still see it, and reports the
                // interruption as an InterruptedIOException, which fits the method's declared
                // IOException.
                Thread.currentThread().interrupt();
                connecting = false;
                throw new InterruptedIOException("Interrupted while waiting to reconnect.");
            } catch (Exception e) {
                // Any failure before the last attempt is only logged, and the loop moves on to the
                // next delay.
                Log.e(TAG, "Retry connection error.", e);
            }
        }
        connecting = false;
        return this;
    }

    /**
     * Package-visible and not volatile. It is written only inside connectWithRetry, which is
     * synchronized on this instance.
     */
    boolean connecting = false;

    /**
     * Creates the list for a new title and ignores a listener that is already registered under
     * that title. Returns this, so calls can be chained.
     */
    public XmppUpdater registerListener(String title, XmppCallback listener) {
        CopyOnWriteArrayList<XmppCallback> callbacks;
        if (!listeners.containsKey(title)) {
            callbacks = new CopyOnWriteArrayList<>();
            listeners.put(title, callbacks);
        } else {
            callbacks = listeners.get(title);
        }

        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
        return this;
    }

    /**
     * Replies for this request are parsed by the "p2p_traversal" branch, where the action field
     * decides their shape.
     */
    public void requestP2pTraversal(NasSession nasSession)
            throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException, SmackException,
            XMPPException, JSONException, ApiException {
        String content = CloudRequestBuilder.buildP2pStartRequest();
        sendXmppMessage("p2p_traversal", nasSession, content);
    }

    public void requestDeviceCapacity(NasSession session, String device, String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        // The sessionId argument goes only into the request body. The message thread and the timer
        // key use session.sessionId.
        String request = CloudRequestBuilder.buildDeviceCapacityRequest(device, sessionId);
        sendXmppMessage("app_get_device_capacity", session, request);
    }

    public void requestDeleteShare(NasSession session, String device, String shareName,
                                   String sessionId) throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        // Sent under "app_delete_share", the same title that parseResponse routes to the simple
        // session_id reply.
        String request = CloudRequestBuilder.buildDeleteShareRequest(device, shareName, sessionId);
        sendXmppMessage("app_delete_share", session, request);
    }

    public void requestCreateShare(NasSession session, String device, String shareName, String path,
                                   String sessionId) throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder
                .buildCreateShareRequest(device, shareName, path, sessionId);
        sendXmppMessage("app_create_new_share", session, request);
    }

    /**
     * @see CloudRequestBuilder#buildExchangeInfoRequest(String, String, String, String, String)
     */
    public void sendP2pTraversalExchangeInfo(NasSession nasSession, String privateAddress,
                                             String publicAddress, String nat, String UifActive,
                                             String publicPort)
            throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException, SmackException,
            XMPPException, JSONException, ApiException {
        Log.d(getClass().getSimpleName(), "sendP2PTraversalExchangeInfo");
        String request = CloudRequestBuilder.buildExchangeInfoRequest(privateAddress, publicAddress, nat,
                        UifActive, publicPort);
        Log.d(getClass().getSimpleName(), "sendP2PTraversalExchangeInfo exchangeInfo: " + request);
        // Uses the same "p2p_traversal" title as requestP2pTraversal, so both share one timer
        // while the session id stays the same.
        sendXmppMessage("p2p_traversal", nasSession, request);
    }

    /**
     * Removing the last listener leaves an empty list in the map. From then on, notify calls for
     * that title find a list and call no one, without the "No listener" log.
     */
    public XmppUpdater unregisterListener(String title, XmppCallback listener) {
        if (listeners == null) {
            Log.d(TAG, "unregisterXmppUpdaterListener - No listener yet: " + title);
        } else if (!listeners.containsKey(title)) {
            Log.d(TAG, "unregisterXmppUpdaterListener - No such listener with title: " + title);
        } else {
            listeners.get(title).remove(listener);
        }

        return this;
    }

    /**
     * Disconnects, cancels every timer and removes all listeners, but keeps the singleton and the
     * connection reference. A later request reconnects through connect, which builds a new
     * connection when isConnected() returns false.
     */
    public void destroy() {
        if (connection != null) {
            connection.disconnect();
        }

        this.cancelAllTimers();
        listeners.clear();
    }

    public void requestShareList(NasSession session, String device, String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder.buildGetShareListRequest(device, sessionId);
        // The reply is parsed into share_list_items by parseShareList, and listeners must be
        // registered under "app_get_share_list" to receive it.
        sendXmppMessage("app_get_share_list", session, request);
    }

    public void requestSharePermission(NasSession session, String device, String shareName,
                                       String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder
                .buildGetSharePermissionRequest(device, shareName, sessionId);
        // The reply holds sharename plus share_permission_items, each item a map of user_cloud_id,
        // user_email and permission.
        sendXmppMessage("app_get_share_permission", session, request);
    }

    public void requestRenameShare(NasSession session, String device, String shareName,
                                   String newShareName, String sessionId) throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder.buildRenameShareRequest(device, shareName, newShareName,
                        sessionId);
        sendXmppMessage("app_rename_share", session, request);
    }

    public void requestSetSharePermission(NasSession session, String device, String shareName,
                                          String userId, String permission, String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder.buildSetSharePermissionRequest(device, shareName,
                userId, permission, sessionId);
        sendXmppMessage("app_set_share_permission", session, request);
    }

    public void requestCapabilityRevision(NasSession nasSession, String url, String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder.buildCapabilityRevisionRequest(url, sessionId);
        // The url argument goes only into the request text built by CloudRequestBuilder; the NAS
        // address comes from nasSession.
        sendXmppMessage("app_get_capability_revision", nasSession, request);
    }

    public void requestAgentUpgradableStatus(NasSession nasSession, String url, String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder.buildAgentUpgradableStatusRequest(url, sessionId);
        // The reply is reduced to a single upgrade_item text under this title.
        sendXmppMessage("app_get_agent_upgradable_status", nasSession, request);
    }

    public void requestUpgradePackage(NasSession nasSession, String url, String sessionId)
            throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException, SmackException, XMPPException,
            JSONException, ApiException {
        String request = CloudRequestBuilder.buildUpgradePackageRequest(url, sessionId);
        // Only session_id comes back from the reply, through parseSimpleResponse.
        sendXmppMessage("app_upgrade_package", nasSession, request);
    }

}
