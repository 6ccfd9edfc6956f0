/*
 * Checks photo uploads from a NAS folder's FileListActivity into a WebDAV folder on the NAS held
 * by StandIns, comparing the uploaded bytes with the local files. Helpers write random photos
 * under DCIM and register them in MediaRows so their content uris resolve, drive the add menu and
 * the picker's result, map a uri back to its file, and read the upload list's rows as text. The
 * first test uploads two photos, makes the NAS refuse a third, then resumes it from
 * UploadListActivity. The second recreates the folder's screen while the camera is open and checks
 * that the photo is still uploaded.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.upload.UploadListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.StandIns;
import standin.StandInRunner;
import unnamed.MediaRows;

@RunWith(StandInRunner.class)
public class UploadTest {

    /** A photo on the phone, listed in its MediaStore: its content uri, as a picker hands it back. */
    private static Uri photo(String name, int seed) throws Exception {
        // The photo keeps its given name on the NAS, which is how the tests find the uploaded
        // copy.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        // Size grows with the seed, for example 51,000 bytes for seed 1 and 53,000 for seed 3, and
        // the same seed always gives the same bytes.
        byte[] content = new byte[50_000 + seed * 1000];
        new Random(seed).nextBytes(content);
        Files.write(file.toPath(), content);
        MediaRows.images.add(new Object[] {file.getPath(), file.length()});
        // The uri's last segment is the row's 1-based position in MediaRows.images, which
        // localPath reverses; clearing the list restarts this numbering.
        return Uri.parse("content://media/external/images/media/" + MediaRows.images.size());
    }

    /** The folder's add menu, "upload photos", and the picker's result: the photos the user picked. */
    private static void pick(FileListActivity folder, Uri... photos) throws Exception {
        shadowOf(folder).clickMenuItem(R.id.action_add);
        // Item 1 of the add dialog is taken as the photo upload entry, so a change in the menu's
        // order breaks this index.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent picker = Flows.nextStarted(folder);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first uri seeds the ClipData and the rest are appended, so at least one uri must be
        // passed.
        ClipData picked = ClipData.newRawUri(null, photos[0]);
        for (int i = 1; i < photos.length; i++) {
            picked.addItem(new ClipData.Item(photos[i]));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(folder).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private static String localPath(Uri photo) {
        return (String) MediaRows.images.get(Integer.parseInt(photo.getLastPathSegment()) - 1)[0];
    }

    /** The upload list's rows: each name with its date once done, or "failed". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Adapter position 0 is skipped, which is why the item click further down adds 1 to an
        // index taken from this list.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView time = row.findViewById(R.id.txt_time);
            rows.add(((TextView) row.findViewById(R.id.txt_filename)).getText()
                    + (time.getVisibility() == View.VISIBLE ? "|" + time.getText() : "")
                    + (row.findViewById(R.id.img_error).getVisibility() == View.VISIBLE ? "|failed" : ""));
        }
        return rows;
    }

    @Test
    public void pickedPhotosArriveInTheFolderAndTheListShowsThemDoneARefusedOneFailedThenRetried() throws Exception {
        AppProcess.restart();
        // MediaRows is registered for the media authority and then emptied, so uris numbered by
        // photo start at 1 again.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        MediaRows.images.clear();
        Component root = NasFixture.root(NasFixture.share("Uploads"));
        File nas = NasFixture.dir("Uploads");
        // Old upload tasks are removed so the list holds only this test's three rows.
        NasFixture.db().deleteAllUploadTasks();
        Uri one = photo("j16-one.jpg", 1);
        Uri two = photo("j16-two.jpg", 2);
        Uri three = photo("j16-three.jpg", 3);

        FileListActivity folder = NasFixture.openFolder(root);
        pick(folder, one, two);
        NasFixture.rowOf(folder, "j16-one.jpg");
        NasFixture.rowOf(folder, "j16-two.jpg");
        for (Uri photo : new Uri[] {one, two}) {
            File local = new File(localPath(photo));
            assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(new File(nas, local.getName()).toPath()));
        }

        // The NAS refuses the third one (403).
        StandIns.get().nas.webDav().refuseUploads = true;
        UploadListActivity uploads;
        ListView list;
        String done;
        // refuseUploads is reset in finally, so a failure here cannot leave the NAS refusing
        // uploads for later tests.
        try {
            pick(folder, three);
            uploads = Robolectric.buildActivity(UploadListActivity.class).setup().get();
            list = uploads.findViewById(R.id.list_view);
            // A finished row shows today's date through the app's format string, with the date
            // written as yyyy-MM-dd.
            done = "|" + uploads.getString(R.string.upload_last_upload_time, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            Flows.waitFor(() -> rows(list).contains("j16-three.jpg|failed"));
        } finally {
            StandIns.get().nas.webDav().refuseUploads = false;
        }
        assertEquals(3, rows(list).size());
        assertTrue(rows(list).contains("j16-one.jpg" + done) && rows(list).contains("j16-two.jpg" + done));

        // Once it accepts, the failed row's "resume" uploads it.
        shadowOf(list).performItemClick(1 + rows(list).indexOf("j16-three.jpg|failed"));
        // Item 0 of the dialog opened by the failed row is the resume action.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Flows.waitFor(() -> rows(list).contains("j16-three.jpg" + done));
        assertArrayEquals(Files.readAllBytes(new File(localPath(three)).toPath()),
                Files.readAllBytes(new File(nas, "j16-three.jpg").toPath()));
    }

    @Test
    public void aPhotoTakenWhileTheFolderWasRecreatedIsUploaded() throws Exception {
        AppProcess.restart();
        Component root = NasFixture.root(NasFixture.share("Captures"));
        NasFixture.db().deleteAllUploadTasks();
        Intent open = new Intent(NasFixture.app(), FileListActivity.class).putExtra("parent_component", root)
                .putExtra("xmpp_account", StandIns.get().nasJid).putExtra(BaseActivity.deviceIdExtra, root.getDeviceID());
        ActivityController<FileListActivity> controller = Robolectric.buildActivity(FileListActivity.class, open).setup();
        FileListActivity folder = controller.get();
        shadowOf(folder).clickMenuItem(R.id.action_add);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3); // take a photo
        ShadowActivity.IntentForResult camera = shadowOf(folder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes the bytes itself to the output file the intent names, as a camera app
        // would.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] content = new byte[20_000];
        new Random(9).nextBytes(content);
        Files.write(photo.toPath(), content);

        // The camera app took long enough for the folder's screen to be recreated; it returns no data.
        FileListActivity recreated = controller.recreate().get();
        // The result carries no data intent, so the recreated screen has to find the photo's file
        // from state kept across recreation.
        shadowOf(recreated).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        File uploaded = new File(NasFixture.dir("Captures"), photo.getName());
        // Waiting for the full length as well as the file keeps a partly written file from being
        // read.
        Flows.waitFor(() -> uploaded.exists() && uploaded.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(uploaded.toPath()));
    }
}
