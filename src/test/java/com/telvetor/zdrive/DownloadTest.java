/*
 * Drives the download feature through its screens and checks the files that land on disk. Each
 * test restarts the app process, seeds a share folder with random-content files, clears the stored
 * download tasks and registers the free space the phone reports. It then starts downloads, either
 * with the file screen's save button or by writing a task straight to the database. After that it
 * opens the download list and polls its rows until their statuses settle. `row` turns one adapter
 * row into a "name|status|failed" string so assertions compare plain text, and downloaded files
 * are compared byte for byte with the NAS copies.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.download.DownloadListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import standin.StandInRunner;
import unnamed.AppConfig;
import unnamed.DownloadQueueManager;
import unnamed.DownloadTask;

@RunWith(StandInRunner.class)
public class DownloadTest {

    /** The file's screen, opened from its row, and its save button pressed once the file's info shows. */
    private static void save(FileListActivity folder, String name) throws Exception {
        NasFixture.rowOf(folder, name).performClick();
        // Clicking the row starts the file screen, and Flows.nextStarted hands back that intent,
        // so the screen is built with the same extras the app passed.
        NASFileInfoActivity info = Robolectric.buildActivity(NASFileInfoActivity.class, Flows.nextStarted(folder)).setup().get();
        TextView size = info.findViewById(R.id.fileinfo_info_text);
        // The info text starts empty and is filled once the file's details arrive, so this wait
        // keeps the save tap until after they have loaded.
        Flows.waitFor(() -> size.getText().length() > 0);
        User.tap(info, R.id.fileinfo_save_button);
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /** The texts the list shows for a row: its name, its status line, and whether its error icon shows. */
    private static String row(ListView list, int position) {
        // Passing a null convert view makes the adapter inflate a fresh row on each call, so the
        // text reflects the adapter's current data even for rows not laid out on screen.
        View view = list.getAdapter().getView(position, null, list);
        TextView status = view.findViewById(R.id.tv_status);
        // For a finished row this gives, for example, "j15-one.bin|" followed by the downloaded_on
        // text. A row whose status line is hidden and whose error icon shows gives
        // "j15-gone.bin|failed".
        return ((TextView) view.findViewById(R.id.tv_file_name)).getText() + "|"
                + (status.getVisibility() == View.VISIBLE ? status.getText() : "")
                + (view.findViewById(R.id.iv_error_icon).getVisibility() == View.VISIBLE ? "failed" : "");
    }

    @Test
    public void savedFilesLandInTheDownloadsFolderAndTheListShowsThemDoneFailedRetriedAndDeleted() throws Exception {
        AppProcess.restart();
        Component root = NasFixture.root(NasFixture.share("Saves"));
        File nas = NasFixture.dir("Saves");
        File downloads = new File(AppConfig.storagePath + "downloads/");
        NasFixture.db().deleteAllDownloadTasks();
        // The phone's free space, as its file system reports it: 400 MB.
        org.robolectric.shadows.ShadowStatFs.registerStats(AppConfig.storagePath, 200_000, 100_000, 100_000);
        String[] names = {"j15-one.bin", "j15-two.bin", "j15-gone.bin"};
        for (int i = 0; i < names.length; i++) {
            // Sizes grow with the index: 100,000, 200,000 and 300,000 bytes. Seeding Random with
            // the index makes each file's content the same on every run, and the delete below
            // clears copies left in downloads by an earlier run.
            byte[] content = new byte[100_000 * (i + 1)];
            new java.util.Random(i).nextBytes(content);
            Files.write(new File(nas, names[i]).toPath(), content);
            new File(downloads, names[i]).delete();
        }
        // An earlier download of the second keeps its name: the new one gets the next free one.
        downloads.mkdirs();
        // A one-byte file already named j15-two.bin occupies that name.
        Files.write(new File(downloads, names[1]).toPath(), new byte[] {1});
        // Removing any earlier "(1)" copy makes j15-two(1).bin the exact name the new download
        // must take.
        new File(downloads, "j15-two(1).bin").delete();

        FileListActivity folder = NasFixture.openFolder(root);
        save(folder, names[0]);
        save(folder, names[1]);
        // The third is gone from the NAS by the time its download runs.
        File gone = new File(nas, names[2]);
        byte[] goneBytes = bytes(gone);
        // The row is looked up while the file still exists, so the listing holds it. Its bytes are
        // kept in goneBytes to put it back before the retry.
        NasFixture.rowOf(folder, names[2]);
        gone.delete();
        save(folder, names[2]);

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // Finished rows end with this text, which is built from today's date in yyyy-MM-dd form,
        // so comparisons look at the row's suffix.
        String done = list.getString(R.string.downloaded_on, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        // The adapter holds four rows for the three tasks, and positions 1 to 3 are the ones read.
        // The wait ends once the deleted file's download has failed.
        Flows.waitFor(() -> rows.getAdapter().getCount() == 4 && row(rows, 1).endsWith("failed"));
        // Failed first, then the finished ones.
        assertEquals(names[2] + "|failed", row(rows, 1));
        // Comparing as sets makes the order of the two finished rows irrelevant. The second file
        // is listed under its renamed copy.
        assertEquals(new TreeSet<>(Arrays.asList(names[0] + "|" + done, "j15-two(1).bin|" + done)),
                new TreeSet<>(Arrays.asList(row(rows, 2), row(rows, 3))));
        assertArrayEquals(bytes(new File(nas, names[0])), bytes(new File(downloads, names[0])));
        assertArrayEquals(bytes(new File(nas, names[1])), bytes(new File(downloads, "j15-two(1).bin")));

        // Back on the NAS, the failed one is downloaded again from its row.
        Files.write(gone.toPath(), goneBytes);
        // Tapping the failed row opens a dialog of actions, and its item 0 starts the download
        // again now that the file is back on the NAS.
        shadowOf(rows).performItemClick(1);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(actions.getListView()).performItemClick(0);
        Flows.waitFor(() -> row(rows, 1).endsWith(done) && row(rows, 2).endsWith(done) && row(rows, 3).endsWith(done));
        assertArrayEquals(goneBytes, bytes(new File(downloads, names[2])));

        // The delete-all menu item asks for confirmation. Pressing that dialog's negative button
        // is what leads to the list emptying below.
        shadowOf(list).clickMenuItem(R.id.action_delete_allkey);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the deletion one adapter row remains, and the empty text view shows "No
        // downloads".
        Flows.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_text_view).getVisibility());
        assertEquals("No downloads", ((TextView) list.findViewById(R.id.empty_text_view)).getText().toString());
    }

    @Test
    public void aRunningDownloadRetriedFromItsRowStartsAgainAndFinishes() throws Exception {
        AppProcess.restart();
        Component root = NasFixture.root(NasFixture.share("Retries"));
        byte[] content = new byte[50_000];
        new java.util.Random(7).nextBytes(content);
        Files.write(new File(NasFixture.dir("Retries"), "again.bin").toPath(), content);
        NasFixture.rowOf(NasFixture.openFolder(root), "again.bin");
        File target = new File(AppConfig.storagePath + "downloads/again.bin");
        target.delete();
        NasFixture.db().deleteAllDownloadTasks();
        org.robolectric.shadows.ShadowStatFs.registerStats(AppConfig.storagePath, 200_000, 100_000, 100_000);
        // The queue manager is created for the app before the running task row is written to the
        // database.
        DownloadQueueManager.getInstance(NasFixture.app());
        // The download as it runs: status 0, some bytes in.
        NasFixture.db().saveDownloadTask(new DownloadTask(root.getWebDAVPath() + "again.bin", "again.bin", 1L, 1_000L,
                content.length, 0, "application/octet-stream", AccountInfo.getInstance().getUserId(),
                NasFixture.db().getNasByDeviceId(root.getDeviceID()).getXmppAccount(), target.getPath()));

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // Two adapter rows mean the one seeded task is listed, at position 1.
        Flows.waitFor(() -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(1);
        // For this running task the action used is item 1. A second dialog follows, and its
        // negative button is pressed to go on.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        String done = list.getString(R.string.downloaded_on, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        Flows.waitFor(() -> row(rows, 1).endsWith(done));
        // All 50,000 bytes must match, so the restarted download must leave a complete copy at the
        // task's target path.
        assertArrayEquals(content, bytes(target));
    }
}
