/*
 * Checks two queries of the local database against rows the tests write themselves. Each test
 * first deletes the tables it reads, so rows saved by an earlier test cannot change the results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

    @Test
    public void nextDownloadIsTheOldestQueuedOne() {
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllDownloadTasks();
        // An empty table gives null rather than a task.
        assertNull(db.getNextDownloadTask());
        db.saveDownloadTask(new DownloadTask("/webdav/s/b.txt", "b.txt", 20L, 0L, 5L, 1, "text/plain", "u", "nas@x", "/tmp/b.txt"));
        db.saveDownloadTask(new DownloadTask("/webdav/s/a.txt", "a.txt", 10L, 0L, 5L, 1, "text/plain", "u", "nas@x", "/tmp/a.txt"));
        // c has the smallest third value (5) but status 3, so it is not a queued candidate. Of b
        // (20) and a (10), both status 1, the oldest is a.
        db.saveDownloadTask(new DownloadTask("/webdav/s/c.txt", "c.txt", 5L, 5L, 5L, 3, "text/plain", "u", "nas@x", "/tmp/c.txt"));
        assertEquals("a.txt", db.getNextDownloadTask().getValues().getAsString("fileName"));
    }

    @Test
    public void clearingFinishedTasksRemovesTheStoppedAndTheDoneOnes() {
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllUploadTasks();
        db.deleteAllDownloadTasks();
        // One upload row and one download row per status 0 to 3, all under user "u", so the
        // statuses left can be read back as a set.
        for (int status = 0; status < 4; status++) {
            db.saveUploadTask(new UploadItem("u" + status, 1L, "/tmp/u", "text/plain", 0L, 5L, status, "/webdav/s/u", "u", "nas@x"));
            db.saveDownloadTask(new DownloadTask("/webdav/s/d", "d" + status, 1L, 0L, 5L, status, "text/plain", "u", "nas@x", "/tmp/d"));
        }
        db.deleteFinishedUploadTasks();
        db.deleteFinishedDownloadTasks();
        Set<Integer> uploads = new TreeSet<>();
        db.getUploadTasksByUser("u").forEach(item -> uploads.add(item.getStatus()));
        Set<Integer> downloads = new TreeSet<>();
        db.getDownloadTasksByUser("u").forEach(task -> downloads.add(task.getStatus()));
        // Statuses 2 and 3 are gone and 0 and 1 stay, in both tables. A TreeSet keeps the
        // comparison independent of the order the rows come back in.
        assertEquals(new TreeSet<>(Arrays.asList(0, 1)), uploads);
        assertEquals(new TreeSet<>(Arrays.asList(0, 1)), downloads);
    }
}
