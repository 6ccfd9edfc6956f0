package com.telvetor.zdrive.p2p.enet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;

import standin.StandInRunner;
import unnamed.ErrorCode;

@RunWith(StandInRunner.class)
public class EnetSenderTest {

    /** Records the first error a sender reports, and whether it heard the connection. */
    static final class Heard implements EnetSender.MessageReceivedListener {
        volatile ErrorCode code;
        volatile boolean connected;

        public void onMessageReceived(byte[] array, int channelId) {
        }

        public void onErrorOccurred(String errorMessage, ErrorCode errorCode) {
            if (code == null) {
                code = errorCode;
            }
        }

        public void onEnetDisconnected() {
        }

        public void onConnectionEstablished() {
            connected = true;
        }
    }

    @Test
    public void anUnansweredHandshakeTimesOutAndAnAnsweredOneIsHeardByALateListener() throws Exception {
        // Nobody listens on 127.0.0.11:40002: after 30 s the sender reports the timeout and stops.
        EnetSender unanswered = new EnetSender(RuntimeEnvironment.getApplication(), "127.0.0.1", 0, "127.0.0.11", 40002);
        Heard silence = new Heard();
        unanswered.registerMessageReceivedCallback(silence);

        // A peer that answers: once connected, the timer is cancelled, and a listener registered
        // after the handshake still hears of it.
        Host nas = new Host(new InetSocketAddress("127.0.0.12", 40003), 1, 255, 0, 0);
        EnetSender answered = new EnetSender(RuntimeEnvironment.getApplication(), "127.0.0.1", 0, "127.0.0.12", 40003);
        Heard none = new Heard();
        try {
            for (int i = 0; i < 50 && answered.getPeerState() != Peer.STATE_CONNECTED; i++) {
                nas.service(100);
            }
            nas.service(200);
            answered.registerMessageReceivedCallback(none);
            assertTrue(none.connected);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals(ErrorCode.ENET_REQUEST_TIMEOUT, silence.code);
            assertNull(unanswered.messageReceivedListener);
            assertNull(none.code);
        } finally {
            unanswered.destroyThread();
            answered.destroyThread();
            nas.destroy();
        }
    }

    @Test
    public void aSenderWhoseSetupFoundNoPeerRefusesToSend() throws Exception {
        // The remote name resolves to no address, so the setup stops before connecting.
        EnetSender sender = new EnetSender(RuntimeEnvironment.getApplication(), "127.0.0.1", 0, "nas.invalid", 40004);
        try {
            sender.sendMessage(new byte[] {1}, 1);
            fail("sent without a peer");
        } catch (EnetException expected) {
            assertEquals(0, sender.getPeerState());
        } finally {
            sender.destroyThread();
        }
    }
}
