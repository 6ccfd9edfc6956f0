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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
        Files.write(new File(standIns.nas.shareDir("Public"), "relay-note.txt").toPath(), "through the tunnel".getBytes(UTF_8));
        Context app = RuntimeEnvironment.getApplication();
        UserSession.getInstance(app).setUserInfo(CloudAccountApi.getInstance(app).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        LocalDatabase.getInstance(app).saveNas(new Device().setDeviceID(StandIns.NAS_ID).setXmppAccount(standIns.nasJid));
        ConnectionManager.getInstance(app).disconnect(StandIns.NAS_ID);
        String publicAddress = standIns.nas.publicAddress;
        standIns.nas.publicAddress = "127.0.0.9:40000";
        try {
            Outcome listing = new Outcome();
            TaskExecutor.getInstance(app).enqueue(new ListRequest(new WebDavLocation(StandIns.NAS_ID, "/webdav/Public/")), listing);
            Flows.waitFor(() -> listing.done);
            if (listing.failure != null) {
                throw listing.failure;
            }
            List<String> names = new ArrayList<>();
            for (Object entry : (List<?>) listing.result) {
                names.add(((ComponentResponse) entry).getName());
            }
            assertTrue(names.toString(), names.contains("relay-note.txt"));
            NasServer nas = ConnectionManager.getInstance(app).getConnection(StandIns.NAS_ID);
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
        }
    }
}
