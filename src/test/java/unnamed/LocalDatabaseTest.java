package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

    @Test
    public void nextDownloadIsTheOldestQueuedOne() {
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllDownloadTasks();
        assertNull(db.getNextDownloadTask());
        db.saveDownloadTask(new DownloadTask("/webdav/s/b.txt", "b.txt", 20L, 0L, 5L, 1, "text/plain", "u", "nas@x", "/tmp/b.txt"));
        db.saveDownloadTask(new DownloadTask("/webdav/s/a.txt", "a.txt", 10L, 0L, 5L, 1, "text/plain", "u", "nas@x", "/tmp/a.txt"));
        db.saveDownloadTask(new DownloadTask("/webdav/s/c.txt", "c.txt", 5L, 5L, 5L, 3, "text/plain", "u", "nas@x", "/tmp/c.txt"));
        assertEquals("a.txt", db.getNextDownloadTask().getValues().getAsString("fileName"));
    }
}
