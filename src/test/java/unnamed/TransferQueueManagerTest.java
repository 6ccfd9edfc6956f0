package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferQueueManagerTest {

    private static final String USER = "upload-user";

    private LocalDatabase db;

    private TransferQueueManager queue;

    /** With a listener set and the queue unblocked, the screen connects before each transfer. */
    private final List<String> resolved = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        db = LocalDatabase.getInstance(app);
        db.deleteAllUploadTasks();
        UserInfo user = new UserInfo();
        user.setNickname(USER);
        UserSession.getInstance(app).setUserInfo(user);
        Field instance = TransferQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        queue = TransferQueueManager.getInstance(app);
        queue.setListener(new TransferStateListener() {
            public void onItemStateChanged(UploadItem item, boolean error) { }
            public void onPathResolved(String login) { resolved.add(login); }
        });
        queue.setBlocked(false);
    }

    private void enqueue(String name, long time) {
        queue.enqueue(new UploadItem(name, time, "/sdcard/DCIM/" + name, "image/jpeg", 0L, 100L, 1,
                "/webdav/Public/" + name, USER, "nas@x"));
    }

    private UploadItem row(String name) {
        for (UploadItem item : db.getUploadTasksByUser(USER)) {
            if (name.equals(item.getFileName())) {
                return item;
            }
        }
        return null;
    }

    private int status(String name) {
        return row(name).getStatus();
    }

    @Test
    public void uploadsRunOneAtATimeAndTheQueueMovesOnAfterAFailure() {
        enqueue("a.jpg", 10L);
        enqueue("b.jpg", 20L);
        assertEquals(0, status("a.jpg"));
        assertEquals(1, status("b.jpg"));
        assertEquals(1, resolved.size());

        // The running upload's progress is stored for the list.
        new TransferProgressCallback(queue, "a.jpg", row("a.jpg")).onProgress(1L, 40L, 100L);
        assertEquals(40L, row("a.jpg").getTransferBytes());

        // Refused (403): failed (2), and the next one runs.
        new TransferProgressCallback(queue, "a.jpg", row("a.jpg")).onFailure(1L, new IOException("403 Forbidden"));
        assertEquals(2, status("a.jpg"));
        assertEquals(0, status("b.jpg"));

        // Retried: it waits behind b; done (3) under the name it got on the NAS.
        queue.requeue(row("a.jpg"));
        assertEquals(1, status("a.jpg"));
        new TransferProgressCallback(queue, "b(1).jpg", row("b.jpg")).onSuccess(1L, null);
        assertEquals(3, status("b(1).jpg"));
        assertEquals(0, status("a.jpg"));
    }

    @Test
    public void cancelStopsTheRunningUploadOrAQueuedOneAndDeleteRemovesTheRow() {
        enqueue("a.jpg", 10L);
        enqueue("b.jpg", 20L);
        enqueue("c.jpg", 30L);
        // A queued one is cancelled without touching the running one.
        queue.cancel(row("c.jpg").getId());
        assertEquals(2, status("c.jpg"));
        assertEquals(0, status("a.jpg"));
        // The running one is cancelled and the next runs.
        queue.cancel(row("a.jpg").getId());
        assertEquals(2, status("a.jpg"));
        assertEquals(0, status("b.jpg"));
        // A late failure of the cancelled transfer changes nothing.
        new TransferProgressCallback(queue, "a.jpg", row("a.jpg")).onFailure(1L, new java.util.concurrent.CancellationException());
        assertEquals(0, status("b.jpg"));
        // Deleting a stopped one keeps b running.
        queue.cancelItem(row("c.jpg"));
        assertNull(row("c.jpg"));
        assertEquals(0, status("b.jpg"));
    }
}
