/*
 * Checks how the upload queue treats items after a run ends. Three queued items are put in the
 * processing, uploaded and failed states. Then resetInterruptedItems must hand back the processing
 * and failed ones as ready, while the uploaded one keeps its status.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadQueueManagerTest {

    @Test
    public void anInterruptedOrFailedUploadIsQueuedAgainAndAnUploadedOneIsNot() throws Exception {
        // Clearing the static field by reflection makes getInstance below build a new queue rather
        // than return one a previous test left behind.
        Field instance = UploadQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UploadQueueManager queue = UploadQueueManager.getInstance(RuntimeEnvironment.getApplication());
        // addItem returns the id that updateStatus and getItem take afterwards.
        long a = queue.addItem(new Date(1000L), "/sdcard/DCIM/a.jpg", 1L, 1);
        long b = queue.addItem(new Date(2000L), "/sdcard/DCIM/b.jpg", 2L, 1);
        long c = queue.addItem(new Date(3000L), "/sdcard/DCIM/c.jpg", 3L, 1);

        queue.updateStatus(a, UploadResultCode.PROCESSING.code);
        queue.updateStatus(b, UploadResultCode.SUCCESS.code);
        queue.updateStatus(c, UploadResultCode.CONNECTION_UPLOAD_TO_NAS_FAILED.code);
        // None of the three is READY any more, so no item may be offered next.
        assertNull(queue.getNextReadyItem());
        // What the notification counts: everything not uploaded yet.
        assertEquals(2, queue.countSuccess());

        // A new run takes the one left processing and the failed one again; the uploaded one stays.
        assertEquals(2, queue.resetInterruptedItems());
        assertEquals(UploadResultCode.READY.code, queue.getItem(a).getStatus());
        assertEquals(UploadResultCode.READY.code, queue.getItem(c).getStatus());
        assertEquals(UploadResultCode.SUCCESS.code, queue.getItem(b).getStatus());
    }
}
