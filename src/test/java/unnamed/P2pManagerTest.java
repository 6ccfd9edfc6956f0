package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.telvetor.zdrive.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class P2pManagerTest {

    /** What a job's callback heard. */
    static final class Outcome implements RequestCallback {
        volatile Object result;
        volatile Exception failure;
        volatile boolean done;

        @Override
        public void onProgress(long jobId, long bytesRead, long bytesTotal) {
        }

        @Override
        public void onFailure(long jobId, Exception cause) {
            failure = cause;
            done = true;
        }

        @Override
        public void onSuccess(long jobId, Object result) {
            this.result = result;
            done = true;
        }
    }

    @Test
    public void aNasOnAnotherPublicHostIsListedAndReadThroughTheRelay() throws Exception {
        StandIns standIns = StandIns.get();
        File note = new File(standIns.nas.shareDir("Public"), "relay-note.txt");
        Files.write(note.toPath(), "through the tunnel".getBytes(UTF_8));
        Context app = RuntimeEnvironment.getApplication();
        synchronized (standIns.cloud) {
            if (!standIns.cloud.accounts.containsKey("relay@example.com")) {
                standIns.cloud.addAccount("relay@example.com", "Relay-pass1", true);
            }
        }
        // Signs in against the cloud and marks the session active, then saves the NAS with its id
        // and XMPP account so that jobs can reach it.
        UserSession.getInstance(app).setUserInfo(CloudAccountApi.getInstance(app).login("relay@example.com", "Relay-pass1"));
        UserSession.getInstance(app).touchLastActionTime();
        LocalDatabase.getInstance(app).saveNas(new Device().setDeviceID(StandIns.NAS_ID).setXmppAccount(standIns.nasJid));
        // Drops any connection left from an earlier test, so the next job has to build a new one
        // with the moved address.
        ConnectionManager.getInstance(app).disconnect(StandIns.NAS_ID);
        String publicAddress = standIns.nas.publicAddress;
        // Moving the public address to another host is what rules out the direct route in this
        // test.
        standIns.nas.publicAddress = "127.0.0.9:40000";
        try {
            Outcome listing = new Outcome();
            TaskExecutor.getInstance(app).enqueue(new ListRequest(new WebDavLocation(StandIns.NAS_ID, "/webdav/Public/")), listing);
            Flows.waitFor(() -> listing.done);
            // The failure is rethrown as is, so the test reports the real cause rather than a
            // failed assertion.
            if (listing.failure != null) {
                throw listing.failure;
            }
            List<String> names = new ArrayList<>();
            for (Object entry : (List<?>) listing.result) {
                names.add(((ComponentResponse) entry).getName());
            }
            assertTrue(names.toString(), names.contains("relay-note.txt"));
            NasServer nas = ConnectionManager.getInstance(app).getConnection(StandIns.NAS_ID);
            // The connection's URL is a loopback endpoint, not the NAS's own address.
            assertTrue(nas.buildUrl(true), nas.buildUrl(true).startsWith("https://127.0.0.1:"));

            File local = new File(app.getCacheDir(), "relay-note.txt");
            Outcome download = new Outcome();
            TaskExecutor.getInstance(app).enqueueManualDownload(new TransferRequest(
                    new WebDavLocation(StandIns.NAS_ID, "/webdav/Public/relay-note.txt"), new LocalUri(Uri.fromFile(local))), download);
            Flows.waitFor(() -> download.done);
            if (download.failure != null) {
                throw download.failure;
            }
            assertEquals("through the tunnel", new String(Files.readAllBytes(local.toPath()), UTF_8));
        } finally {
            standIns.nas.publicAddress = publicAddress;
            ConnectionManager.getInstance(app).disconnect(StandIns.NAS_ID);
            standIns.nas.relay.stop();
            note.delete();
        }
    }

    @Test
    public void aStartReplyBeforeTheHiWaitsForTheHelloFromThePunchedPort() throws Exception {
        // A copy-on-write list, because onInfo is called from another thread while the test reads
        // the list.
        List<HashMap<String, String>> infos = new CopyOnWriteArrayList<>();
        P2pPunchManager punch = new P2pPunchManager(RuntimeEnvironment.getApplication(), "nas@beta.xmpp.example", new P2pCallback() {
            public void onError(String errorMessage, ErrorCode errorCode) {
            }

            public void onInfo(HashMap<String, String> connectionInfo) {
                // Each map is copied, so later changes to the manager's own map do not alter what
                // was recorded.
                infos.add(new HashMap<>(connectionInfo));
            }

            public void onPunchPort(String localHost, int localPort) {
            }
        });
        int localPort;
        // Binding port 0 picks a free port, which is closed again so the manager can use that same
        // port.
        try (DatagramSocket free = new DatagramSocket(0)) {
            localPort = free.getLocalPort();
        }
        punch.connectionInfo.put("local private host", "127.0.0.1");
        punch.connectionInfo.put("local private port", String.valueOf(localPort));
        punch.connectionInfo.put("local public host", "127.0.0.1");
        try (DatagramSocket nas = new DatagramSocket(new InetSocketAddress("127.0.0.14", 40005))) {
            // A 100 ms receive timeout lets the waitFor loop below retry instead of blocking.
            nas.setSoTimeout(100);
            HashMap<String, Object> exchange = new HashMap<>();
            exchange.put("private_address", "127.0.0.14:40005");
            exchange.put("public_address", "127.0.0.14:40005");
            punch.handleExchangeInfo(exchange);
            HashMap<String, Object> start = new HashMap<>();
            start.put("title", "p2p_traversal");
            start.put("response_process", "start_message");
            // The start message arrives before any Hi, so no connection info may be reported yet.
            punch.traversalListener.onResponseReceived(true, start, punch.sessionId);
            assertTrue(infos.isEmpty());

            byte[] hi = ("Hi;" + punch.sessionId).getBytes(UTF_8);
            DatagramPacket hello = new DatagramPacket(new byte[100], 100);
            // Each round resends Hi to the app's port and reads replies, skipping "punch"
            // datagrams, until some other datagram arrives. A timeout returns false, so waitFor
            // runs the round again.
            Flows.waitFor(() -> {
                nas.send(new DatagramPacket(hi, hi.length, new InetSocketAddress("127.0.0.1", localPort)));
                try {
                    do {
                        // receive shrinks the packet's length to what arrived, so the length is
                        // reset before each read.
                        hello.setLength(100);
                        nas.receive(hello);
                    } while (new String(hello.getData(), 0, hello.getLength(), UTF_8).equals("punch"));
                    return true;
                } catch (SocketTimeoutException e) {
                    return false;
                }
            });
            assertEquals("Hello;" + punch.sessionId, new String(hello.getData(), 0, hello.getLength(), UTF_8));
            // The reply must come from the port the app punched from.
            assertEquals(localPort, hello.getPort());
            Flows.waitFor(() -> infos.size() == 1);
            // onInfo reports the NAS's address as the remote end.
            assertEquals("127.0.0.14", infos.get(0).get("remote host"));
            assertEquals("40005", infos.get(0).get("remote port"));
        }
    }
}
