/*
 * Checks that a signed-in WebDAV client's refused requests end in IOExceptions whose messages
 * BaseActivity.parseWebdavError turns into the expected error codes. refusal runs each request and
 * returns that message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telvetor.zdrive.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class WebDavClientBaseTest {

    /**
     * An own interface instead of Runnable, so the lambdas may throw the checked IOException.
     */
    interface Call {
        void run() throws IOException;
    }

    @Test
    public void theNasRefusalsMapToTheirErrorCodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionManagerTest.signIn(context);
        UserInfo user = UserSession.getInstance(context).getUserInfo();
        // The source file has to exist, leaving the nonexistent target share as what the move runs
        // into.
        new File(StandIns.get().nas.shareDir("Public"), "keep.txt").createNewFile();
        WebDavClientBase client = new WebDavClientBase(user.getNickname(), user.getToken());
        String share = "https://127.0.0.4:5003/webdav/Public/";
        // Only an instance is needed to call parseWebdavError; no lifecycle step is run on it.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).get();

        assertEquals(ErrorCode.WEBDAV_FORBIDDEN, screen.parseWebdavError(refusal(() ->
                client.move(share + "keep.txt", "https://127.0.0.4:5003/webdav/no-such-share/keep.txt"))));
        assertEquals(ErrorCode.WEBDAV_NOT_FOUND, screen.parseWebdavError(refusal(() -> client.list(share + "no-such-folder/"))));
        // The share already exists, so creating it as a directory is refused.
        assertEquals(ErrorCode.WEBDAV_METHOD_NOT_ALLOWED, screen.parseWebdavError(refusal(() -> client.createDirectory(share))));
    }

    /** The message of the failure the call ends in: the NAS's status line. */
    static String refusal(Call call) {
        try {
            call.run();
        } catch (IOException e) {
            return e.getMessage();
        }
        // Reached only when the call returned without an exception.
        throw new AssertionError("the NAS took the request");
    }
}
