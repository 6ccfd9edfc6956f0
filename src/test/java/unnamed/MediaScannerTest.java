/*
 * Feeds the media scanner rows from the MediaRows provider and checks what ends up in the upload
 * queue. setUp clears the static instance fields of both singletons by reflection, so each test
 * builds a fresh scanner and queue. It also empties the three row tables and registers the
 * provider under the "media" authority. scan() runs one pass synchronously on the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScannerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new process over a new queue database.
        for (Class<?> singleton : new Class<?>[] {MediaScanner.class, UploadQueueManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MediaRows.images.clear();
        MediaRows.videos.clear();
        MediaRows.audio.clear();
        // The row lists are static, so they are cleared here; otherwise rows from an earlier test
        // would be scanned again.
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    private static void scan(MediaScanner scanner) {
        // What the scan thread runs.
        scanner.rescanRequested = true;
        new ScanRunnable(scanner).run();
    }

    @Test
    public void onlyFilesInADcimFolderAreQueuedAndOnlyOnce() {
        MediaRows.images.add(new Object[] {"/storage/emulated/0/DCIM/Camera/IMG_1.jpg", 10L});
        MediaRows.images.add(new Object[] {"/storage/emulated/0/Pictures/s.png", 20L});
        MediaRows.images.add(new Object[] {"/storage/emulated/0/MyDCIM/x.jpg", 30L});
        // Only the first image and the video sit in a folder named exactly DCIM. "MyDCIM",
        // lower-case "dcim" and Pictures are not counted.
        MediaRows.images.add(new Object[] {"/storage/emulated/0/dcim/y.jpg", 40L});
        MediaRows.videos.add(new Object[] {"/storage/emulated/0/DCIM/Camera/VID_1.mp4", 50L});
        MediaScanner scanner = MediaScanner.getInstance(app);
        scan(scanner);
        // A second pass over the same rows must add nothing, so the count below stays at 2 rather
        // than 4.
        scan(scanner);

        UploadQueueManager queue = UploadQueueManager.getInstance(app);
        assertEquals(2, queue.countAll());
        // The files don't exist here, so their time is the epoch (no EXIF date, no file date).
        assertNotNull(queue.findItem(new Date(0), 10L, "/storage/emulated/0/DCIM/Camera/IMG_1.jpg").getId());
        assertNotNull(queue.findItem(new Date(0), 50L, "/storage/emulated/0/DCIM/Camera/VID_1.mp4").getId());
    }
}
