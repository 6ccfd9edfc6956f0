/*
 * Drives DownloadQueueManager against the LocalDatabase download-task table for one user and reads
 * each task's status back from its row: 0 for running, 1 for waiting, 2 for stopped and 3 for
 * done. setUp empties the table, sets the session user and clears the manager's static instance.
 * Each test's getInstance then builds a fresh manager that reads whatever rows exist at that
 * point. The tests cover one-at-a-time ordering, a failed size lookup and rows left over from an
 * earlier process.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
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
public class DownloadQueueManagerTest {

    /**
     * Tasks are saved under this user and read back by it; setUp sets the session user's nickname
     * to the same value.
     */
    private static final String USER = "queue-user";

    private LocalDatabase db;

    /** With a listener set the queue only announces the next task (the screen connects first). */
    private final List<String> announced = new ArrayList<>();

    /**
     * Only onCompleted records anything, namely the XMPP account it is called with; the other
     * callbacks are ignored.
     */
    private final DownloadListener listener = new DownloadListener() {
        public void onProgressChanged(int progress) { }
        public void onInsufficientSpace(long requiredBytes, long availableBytes) { }
        public void onError(Exception exception) { }
        public void onCompleted(String xmppAccount) { announced.add(xmppAccount); }
        public void onFinished(boolean relogin) { }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        db = LocalDatabase.getInstance(app);
        db.deleteAllDownloadTasks();
        UserInfo user = new UserInfo();
        user.setNickname(USER);
        UserSession.getInstance(app).setUserInfo(user);
        // A new process: the queue singleton is made again.
        Field instance = DownloadQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null discards the manager made by an earlier test, so
        // getInstance must build a new one.
        instance.set(null, null);
    }

    private static DownloadTask task(String name, long time, int status) {
        // Every task shares the same user, the account "nas@x" and a local path that does not
        // exist; only the name, time and status vary.
        return new DownloadTask("/webdav/Public/" + name, name, time, 0L, 0L, status, "text/plain", USER, "nas@x",
                "/tmp/none/" + name);
    }

    private DownloadTask row(String name) {
        // Finds a task by file name and returns null once its row is gone; status() would then
        // throw.
        for (DownloadTask task : db.getDownloadTasksByUser(USER)) {
            if (name.equals(task.getFileName())) {
                return task;
            }
        }
        return null;
    }

    private int status(String name) {
        return row(name).getStatus();
    }

    @Test
    public void tasksRunOneAtATimeOldestFirst() {
        DownloadQueueManager queue = DownloadQueueManager.getInstance(RuntimeEnvironment.getApplication());
        queue.setListener(listener);
        // Tasks are added out of time order: b (20) first, then c (30), then a (10). So "first
        // added" and "oldest" point at different tasks.
        queue.addTask(task("b.txt", 20L, 1));
        queue.addTask(task("c.txt", 30L, 1));
        queue.addTask(task("a.txt", 10L, 1));
        // b came first and runs (0); the others wait (1).
        assertEquals(0, status("b.txt"));
        assertEquals(1, status("a.txt"));
        assertEquals(1, status("c.txt"));
        // There is exactly one announcement, for the first task to run, rather than one for each
        // add.
        assertEquals(1, announced.size());
        assertEquals("nas@x", announced.get(0));

        // Done (3) under the name it got on the phone; then the oldest waiting one runs.
        queue.completeCurrentTask("b(1).txt");
        assertEquals(3, status("b(1).txt"));
        assertEquals(0, status("a.txt"));

        // Stopped (2), then queued again: it waits behind c.
        queue.stop();
        assertEquals(2, status("a.txt"));
        assertEquals(0, status("c.txt"));
        // Requeuing sets a back to waiting (1) while c keeps running.
        queue.requeueTask(row("a.txt"));
        assertEquals(1, status("a.txt"));

        // Cancelling the running one stops it and starts the next; removing a task deletes its row.
        queue.cancelTask(row("c.txt").getId());
        assertEquals(2, status("c.txt"));
        assertEquals(0, status("a.txt"));
        // Once a is removed, nothing is waiting, so c stays stopped.
        queue.removeTask(row("a.txt"));
        assertNull(row("a.txt"));
        assertEquals(2, status("c.txt"));
    }

    @Test
    public void aFailedSizeLookupStopsTheTaskAndTheNextOneRuns() {
        DownloadQueueManager queue = DownloadQueueManager.getInstance(RuntimeEnvironment.getApplication());
        queue.setListener(listener);
        queue.addTask(task("gone.txt", 10L, 1));
        queue.addTask(task("next.txt", 20L, 1));
        // Feeds a 404 failure for gone.txt's size lookup through QueueSyncCallback; the task is
        // stopped and the next waiting task starts.
        new QueueSyncCallback(new QueueSyncTask(queue, row("gone.txt"))).onFailure(1L, new java.io.IOException("404 Not Found"));
        assertEquals(2, status("gone.txt"));
        assertEquals(0, status("next.txt"));
    }

    @Test
    public void rowsLeftByAnEarlierProcessAreStopped() throws Exception {
        File partial = new File(RuntimeEnvironment.getApplication().getCacheDir(), "partial.bin");
        partial.createNewFile();
        DownloadTask running = task("partial.bin", 10L, 0);
        // Points the running row at a real cache file, so the test can see the manager delete it.
        running.getValues().put("downloadFilePath", partial.getPath());
        db.saveDownloadTask(running);
        db.saveDownloadTask(task("queued.txt", 20L, 1));

        // Only creating the manager, with no other calls, deals with the leftover rows.
        DownloadQueueManager.getInstance(RuntimeEnvironment.getApplication());

        // Neither stays as it was: both show stopped and can be retried; the partial file is gone.
        assertEquals(2, status("partial.bin"));
        assertEquals(2, status("queued.txt"));
        assertFalse(partial.exists());
    }
}
