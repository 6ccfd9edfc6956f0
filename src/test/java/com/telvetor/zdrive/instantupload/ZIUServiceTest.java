/*
 * Runs ZIUService under Robolectric the way the system would. A NEW_PICTURE broadcast handed to
 * TakeNewMediaReceiver records a service start request, and runStartedService builds the service
 * from that intent and sends it one start command. The first test lists one freshly written camera
 * file in MediaRows and waits until the upload queue holds a row for it. The second test sends an
 * intent with no action and checks that the service did not stop itself.
 */
package com.telvetor.zdrive.instantupload;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.telvetor.zdrive.Flows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MediaRows;
import unnamed.UploadQueueManager;

@RunWith(RobolectricTestRunner.class)
public class ZIUServiceTest {

    /** The system runs the service the app asked for. */
    static ZIUService runStartedService(Application app) {
        // Takes the intent recorded by the receiver's start request, so the service sees the
        // action the receiver chose.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(ZIUService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aNewPhotoIsScannedIntoTheBackupQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers MediaRows under the "media" authority and empties its rows, so the scan finds
        // only this photo.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        MediaRows.images.clear();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_scan.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Each row carries the path and the size; the file was written with 3 bytes, which is the
        // 3L the queue lookup uses below.
        MediaRows.images.add(new Object[] {photo.getPath(), photo.length()});

        new TakeNewMediaReceiver().onReceive(app, new Intent("android.hardware.action.NEW_PICTURE"));
        runStartedService(app);

        UploadQueueManager queue = UploadQueueManager.getInstance(app);
        // Retries the lookup by modified time, size 3 and path until the entry has an id, which
        // shows the scan has stored it in the queue.
        Flows.waitFor(() -> queue.findItem(new Date(photo.lastModified()), 3L, photo.getPath()).getId() != null);
    }

    @Test
    public void anIntentWithoutActionIsIgnored() {
        ZIUService service = Robolectric.buildService(ZIUService.class, new Intent()).create().startCommand(0, 1).get();
        // An intent without an action leaves the service running, so isStoppedBySelf stays false.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
