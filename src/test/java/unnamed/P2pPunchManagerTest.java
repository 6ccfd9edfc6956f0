/*
 * Checks when P2pPunchManager takes the direct route to the NAS instead of the relay. route()
 * gives a fresh manager the app's and the NAS's addresses and returns the host passed to
 * onPunchPort. Of the three cases, only the first is expected to go direct.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class P2pPunchManagerTest {

    @Test
    public void theDirectRouteNeedsTheSamePublicHostAndTheNasWebDavAnsweringAtItsPrivateAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionManagerTest.signIn(context);

        // The public hosts match and the NAS's private host is returned. The second case changes
        // only the NAS's private address, and the third changes only the app's public host; both
        // fall back to the relay.
        assertEquals("127.0.0.4", route(context, "127.0.0.1", "127.0.0.4:40000", "127.0.0.1:40000"));
        assertNull(route(context, "127.0.0.1", "127.0.0.9:40000", "127.0.0.1:40000"));
        assertNull(route(context, "127.0.0.7", "127.0.0.4:40000", "127.0.0.1:40000"));
    }

    /**
     * The host handed to onPunchPort after the NAS's exchange_info, or null when the relay route
     * is taken. The local port is held here, so the relay's first step (punching from that port)
     * fails at once and no hello receiver starts.
     */
    static String route(Context context, String localPublicHost, String nasPrivate, String nasPublic) throws Exception {
        String[] direct = new String[1];
        P2pPunchManager manager = new P2pPunchManager(context, StandIns.get().nasJid, new P2pCallback() {
            public void onError(String errorMessage, ErrorCode errorCode) {
            }

            public void onInfo(HashMap<String, String> connectionInfo) {
            }

            public void onPunchPort(String host, int port) {
                direct[0] = host;
            }
        });
        HashMap<String, Object> exchangeInfo = new HashMap<>();
        exchangeInfo.put("private_address", nasPrivate);
        exchangeInfo.put("public_address", nasPublic);
        exchangeInfo.put("nat_type", "1");
        try (DatagramSocket held = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            manager.connectionInfo.put("local private host", "127.0.0.1");
            manager.connectionInfo.put("local private port", String.valueOf(held.getLocalPort()));
            manager.connectionInfo.put("local public host", localPublicHost);
            manager.handleExchangeInfo(exchangeInfo);
            // Getting here without a BindException means no relay punch was tried, so a direct
            // host must have been reported.
            if (direct[0] == null) {
                fail("the relay route did not punch");
            }
        } catch (BindException relayPunch) {
            // A BindException means the relay route was taken, so no direct host may have been
            // reported before it.
            assertNull(direct[0]);
        }
        return direct[0];
    }
}
