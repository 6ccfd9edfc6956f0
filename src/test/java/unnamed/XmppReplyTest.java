/*
 * Drives the stanza handler with NAS messages parsed by Smack and records what a pending
 * capability-revision request reports. Before each test, a request for session "7" of nas@x is
 * registered with a callback that appends a line to heard. receive wraps a data form in a message
 * with a given thread and passes it to processPacket. The tests compare heard against the expected
 * lines, checking which replies are let through and how error replies become ErrorCodes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How a NAS's reply reaches the request that asked: matched by thread and title, errors by their code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmppReplyTest {

    private final List<String> heard = new ArrayList<>();
    private XmppStanzaHandler handler;

    @Before
    public void askForTheCapabilityRevision() {
        Application app = RuntimeEnvironment.getApplication();
        XmppUpdater updater = XmppUpdater.getInstance(app);
        // The updater is a shared instance; destroy runs on it before a new handler and request
        // are built around it.
        updater.destroy();
        handler = new XmppStanzaHandler(updater);
        // The "7" here is the session id the callback reports and the thread the replies must
        // carry.
        CapabilityRevisionRequest request = new CapabilityRevisionRequest(app, new NasSession(new NasJabberId("nas@x"), "7"));
        request.setCallback(new CapabilityRevisionCallback() {
            public void onUnavailable() {
                heard.add("unavailable");
            }

            // Recorded as "session: global/nas", e.g. "7: 2/1".
            public void onRevision(int sessionId, int globalRevision, int nasRevision) {
                heard.add(sessionId + ": " + globalRevision + "/" + nasRevision);
            }

            public void onError(int sessionId, ErrorCode errorCode) {
                heard.add(sessionId + ": " + errorCode);
            }
        });
    }

    private void receive(String thread, String x) throws Exception {
        // The reply comes from the NAS's id with a resource added.
        Stanza stanza = PacketParserUtils.parseStanza("<message from='nas@x/r' to='u@x/r' type='normal'><thread>"
                + thread + "</thread>" + x + "</message>");
        handler.processPacket(stanza);
    }

    private static String result(String title, String fields) {
        return "<x xmlns='jabber:x:data' type='result'><title>" + title + "</title>" + fields + "</x>";
    }

    @Test
    public void aReplyReachesTheRequestOfItsThreadAndTitleOnly() throws Exception {
        String revisions = "<field var='min_required_app_revision'><value>2</value></field>"
                + "<field var='agent_revision'><value>1</value></field>";
        // Thread 8 belongs to no request, so this reply is dropped.
        receive("8", result("app_get_capability_revision", revisions));
        // Right thread but a different title, so it is dropped too.
        receive("7", result("app_get_share_list", ""));
        assertEquals(new ArrayList<String>(), heard);
        // min_required_app_revision 2 arrives as globalRevision and agent_revision 1 as
        // nasRevision, giving "7: 2/1".
        receive("7", result("app_get_capability_revision", revisions));
        assertEquals(List.of("7: 2/1"), heard);
    }

    @Test
    public void errorRepliesCarryTheNasErrorCode() throws Exception {
        // A cancel form carries the NAS's numeric error_code; 458 is expected to arrive as
        // XMPP_AGENT_UPGRADE_REQUIRED.
        receive("7", "<x xmlns='jabber:x:data' type='cancel'><title>app_get_capability_revision</title>"
                + "<field var='error_code'><value>458</value></field></x>");
        // A fresh request is registered after each reply, so each of the three replies has one to
        // reach.
        askForTheCapabilityRevision();
        receive("7", "<x xmlns='jabber:x:data' type='cancel'><title>app_get_capability_revision</title>"
                + "<field var='error_code'><value>494</value></field></x>");
        askForTheCapabilityRevision();
        // A server's bounce (the NAS is not logged in) carries the request back with an error.
        handler.processPacket(PacketParserUtils.parseStanza("<message from='x' to='u@x/r' type='error'><thread>7</thread>"
                + "<x xmlns='jabber:x:data' type='submit'><title>app_get_capability_revision</title></x>"
                + "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>"));
        // One entry per reply, in arrival order; the bounce, which has no error_code, ends as
        // XMPP_UNKNOWN_ERROR.
        assertEquals(List.of("7: XMPP_AGENT_UPGRADE_REQUIRED", "7: XMPP_NO_SUCH_USER", "7: XMPP_UNKNOWN_ERROR"), heard);
    }
}
