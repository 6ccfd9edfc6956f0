/*
 * Runs WebDAV ListRequests through TaskExecutor against the NAS from StandIns and checks three
 * outcomes: a listing over the direct route, a 401 once the cloud no longer accepts the account's
 * token, and a failure when the NAS is offline. signIn creates or reuses the account, stores the
 * session and the NAS row, and drops any cached connection, so each test connects from scratch.
 * list enqueues one job and blocks until a callback fills in its outcome.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class ConnectionManagerTest {

    static final String EMAIL = "connect@example.com";

    /** Signs in (as the sign-in screen stores it) and keeps the NAS as the NAS list does; no connection is kept. */
    static CloudServer.Account signIn(Context context) throws Exception {
        StandIns standIns = StandIns.get();
        CloudServer.Account account = standIns.cloud.accounts.get(EMAIL);
        // The account stays in the cloud across tests, so it is added only the first time it is
        // missing.
        if (account == null) {
            account = standIns.cloud.addAccount(EMAIL, "Passw0rd!", true);
        }
        UserSession session = UserSession.getInstance(context);
        session.setUserInfo(CloudAccountApi.getInstance(context).login(EMAIL, "Passw0rd!"));
        // As the user's taps do: a poll left by an earlier test's screen signs out an idle session.
        session.touchLastActionTime();
        LocalDatabase.getInstance(context).saveNas(new Device().setDeviceID(StandIns.NAS_ID).setXmppAccount(standIns.nasJid));
        // Dropping the cached connection makes the next job connect again instead of reusing a
        // connection from an earlier test.
        ConnectionManager.getInstance(context).disconnect(StandIns.NAS_ID);
        return account;
    }

    /** A ListJob through TaskExecutor, as the file list runs it: the list, or the failure. */
    static Object list(Context context, String path) throws Exception {
        // Holds the listing or the exception; null means the job has not finished yet.
        AtomicReference<Object> outcome = new AtomicReference<>();
        TaskExecutor.getInstance(context).enqueue(new ListRequest(new WebDavLocation(StandIns.NAS_ID, path)), new RequestCallback() {
            public void onProgress(long jobId, long bytesRead, long bytesTotal) {
            }

            public void onFailure(long jobId, Exception cause) {
                outcome.set(cause);
            }

            public void onSuccess(long jobId, Object result) {
                outcome.set(result);
            }
        });
        // Blocks until onSuccess or onFailure has stored a value; onProgress stores nothing.
        Flows.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void listJobConnectsOnTheDirectRouteAndListsTheShareFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context);
        new File(StandIns.get().nas.shareDir("Public"), "hello.txt").createNewFile();

        Object outcome = list(context, "/webdav/Public/");

        List<String> paths = new ArrayList<>();
        // Each entry is a ComponentResponse. The folder itself is listed along with hello.txt, and
        // the assertion checks both paths.
        for (Object entry : (List<?>) outcome) {
            paths.add(((ComponentResponse) entry).getPath());
        }
        assertTrue(paths.toString(), paths.contains("/webdav/Public/") && paths.contains("/webdav/Public/hello.txt"));
        NasServer connection = ConnectionManager.getInstance(context).getConnection(StandIns.NAS_ID);
        assertEquals("https://127.0.0.4:5003", connection.getBaseUrl());
        assertEquals(2, connection.getState());
    }

    @Test
    public void aTokenTheNasNoLongerTakesEndsInTheAuthorizationError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CloudServer.Account account = signIn(context);
        // A first listing succeeds with the current token; only after that does the account's
        // token change underneath the app.
        assertTrue(list(context, "/webdav/Public/") instanceof List);
        account.token = "signed-in-elsewhere"; // the cloud no longer takes the app's token

        Object outcome = list(context, "/webdav/Public/");

        // The failure's message is the raw HTTP status line, and BaseActivity.parseWebdavError
        // maps that text to WEBDAV_AUTHORIZATION_REQUIRED.
        assertEquals("HTTP/1.1 401 Authorization Required", ((Exception) outcome).getMessage());
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).get();
        assertEquals(ErrorCode.WEBDAV_AUTHORIZATION_REQUIRED, screen.parseWebdavError(((Exception) outcome).getMessage()));
    }

    @Test
    public void aStoppedNasEndsInTheFailureCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context);
        // The NAS is offline only inside the try block; finally brings it back online so later
        // tests find it running.
        StandIns.get().nas.setOnline(false);
        try {
            assertTrue(list(context, "/webdav/Public/") instanceof Exception);
        } finally {
            StandIns.get().nas.setOnline(true);
        }
    }
}
