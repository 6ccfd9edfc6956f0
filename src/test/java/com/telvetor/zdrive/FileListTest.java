/*
 * Drives FileListActivity against a share folder on the NAS side. Tests create real directories
 * and files under NasFixture.dir, open the list with the intent the share list builds, and wait
 * for the RecyclerView to show the expected rows. Sorting goes through the sort button's dialog,
 * refreshing through the SwipeRefreshLayout's listener, and new folders and renames through the
 * options menu and a name dialog. Results are checked both on screen and on disk. The
 * package-visible helpers `open`, `intent`, `shown`, `names`, `errorShown` and `pull` can be
 * called from other tests in the package, as FavoritesTest does with `shown`.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.SharePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
@Config(qualifiers = "h1200dp") // every row of a listed folder on screen
public class FileListTest {

    /** The file list of a share, opened as the share list's row opens it. */
    static FileListActivity open(SharePoint share) throws Exception {
        return Robolectric.buildActivity(FileListActivity.class, intent(share)).setup().get();
    }

    /** The intent the share list's row opens the share's file list with. */
    static Intent intent(SharePoint share) throws Exception {
        // The extras are keyed by plain strings. The path takes the form "/" + share name + "/",
        // so the Browse share opens at "/Browse/".
        return new Intent(NasFixture.app(), FileListActivity.class)
                .putExtra("share_point_for_file_list", share)
                .putExtra("name", share.getSharePointName())
                .putExtra("id", share.getId())
                .putExtra(BaseActivity.deviceIdExtra, share.getDeviceID())
                .putExtra("xmpp_account", StandIns.get().nasJid)
                .putExtra("session_id", "files")
                .putExtra("path", "/" + share.getSharePointName() + "/");
    }

    /** The names the list shows, once it shows as many rows as expected. */
    static List<String> shown(FileListActivity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.file_list_rv);
        // The wait needs both counts, because the adapter can hold the items before the
        // RecyclerView has laid out that many children.
        Flows.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return names(activity);
    }

    /** The names the list shows now. */
    static List<String> names(FileListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.file_list_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.component_title_text)).getText().toString());
        }
        return names;
    }

    /** Waits until the list shows these names in this order. */
    private static void showsInOrder(FileListActivity activity, String... names) throws Exception {
        Flows.waitFor(() -> names(activity).equals(Arrays.asList(names)));
    }

    private static void write(File file, String text, long modified) throws Exception {
        Files.write(file.toPath(), text.getBytes());
        // Each file's modification time fixes its place in the newest-first order used by the
        // tests.
        file.setLastModified(modified);
    }

    /** A pull on the list: the layout tells its refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection lets the
        // test call onRefresh directly instead of simulating a drag, and getDeclaredField throws
        // NoSuchFieldException if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void sort(FileListActivity activity, int button) {
        ImageButton sortButton = activity.findViewById(R.id.file_list_sort_button);
        // This first checks that the button shows the ic_sort icon, then picks the given option
        // from the sort dialog.
        assertEquals(R.drawable.ic_sort, shadowOf(sortButton.getDrawable()).getCreatedFromResId());
        sortButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void browseSortRefreshAndOpenAFolderAndAFile() throws Exception {
        SharePoint share = NasFixture.share("Browse");
        File dir = NasFixture.dir("Browse");
        new File(dir, "alpha").mkdir();
        new File(dir, "alpha/inner.txt").createNewFile();
        // Timestamps order the items: alpha is older than Zeta, and the files run from b.txt
        // (oldest) through d.txt to C.txt (newest).
        new File(dir, "alpha").setLastModified(1550000000000L);
        new File(dir, "Zeta").mkdir();
        new File(dir, "Zeta").setLastModified(1750000000000L);
        new File(dir, ".thumb").mkdir();
        write(new File(dir, "b.txt"), "b", 1600000000000L);
        write(new File(dir, "C.txt"), "c", 1700000000000L);
        write(new File(dir, "d.txt"), "d", 1650000000000L);

        FileListActivity activity = open(share);
        // The .thumb folder is hidden, and folders are listed before files. Names are sorted
        // ignoring case, so C.txt falls between b.txt and d.txt.
        assertEquals(Arrays.asList("alpha", "Zeta", "b.txt", "C.txt", "d.txt"), shown(activity, 5));

        sort(activity, R.id.sort_z_to_a_button);
        // Z to A reverses the folders and the files separately, so folders still come first.
        showsInOrder(activity, "Zeta", "alpha", "d.txt", "C.txt", "b.txt");
        sort(activity, R.id.sort_oldest_button);
        showsInOrder(activity, "Zeta", "alpha", "C.txt", "d.txt", "b.txt"); // newest first
        sort(activity, R.id.sort_a_to_z_button);
        showsInOrder(activity, "alpha", "Zeta", "b.txt", "C.txt", "d.txt");

        // a.txt gets the oldest time of all. The pull reloads the list, and under A to Z it leads
        // the files.
        write(new File(dir, "a.txt"), "a", 1500000000000L);
        pull(activity.findViewById(R.id.swipe_refresh_layout));
        assertEquals(Arrays.asList("alpha", "Zeta", "a.txt", "b.txt", "C.txt", "d.txt"), shown(activity, 6));

        RecyclerView list = activity.findViewById(R.id.file_list_rv);
        // Child 0 is alpha, and the folder list built from the started intent shows alpha's path.
        list.getChildAt(0).performClick();
        Intent folder = Flows.nextStarted(activity);
        FileListActivity inner = Robolectric.buildActivity(FileListActivity.class, folder).setup().get();
        assertEquals(Arrays.asList("inner.txt"), shown(inner, 1));
        assertEquals("/Browse/alpha/", ((TextView) inner.findViewById(R.id.file_list_path_text)).getText().toString());

        // After the refresh the children are alpha, Zeta, a.txt and b.txt, so child 3 is b.txt,
        // which opens the file screen.
        list.getChildAt(3).performClick();
        Intent file = Flows.nextStarted(activity);
        assertEquals(NASFileInfoActivity.class.getName(), file.getComponent().getClassName());
    }

    @Test
    public void aPhotoRowShowsTheThumbnailTheNasHolds() throws Exception {
        SharePoint share = NasFixture.share("Thumbs");
        File dir = NasFixture.dir("Thumbs");
        write(new File(dir, "photo.jpg"), "not shown", 1700000000000L);
        new File(dir, ".thumb").mkdir();
        BufferedImage thumb = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        // The 6 by 4 image is placed in .thumb under the photo's name plus ".jpg". A bitmap 6
        // pixels wide can only come from this thumbnail, not from the photo file's text.
        ImageIO.write(thumb, "jpg", new File(dir, ".thumb/photo.jpg.jpg"));

        FileListActivity activity = open(share);
        // Only one row shows, because the .thumb folder is hidden.
        shown(activity, 1);
        ImageView icon = ((RecyclerView) activity.findViewById(R.id.file_list_rv)).getChildAt(0).findViewById(R.id.component_icon_image);
        Flows.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 6);
    }

    /** Whether an error dialog holding this text is shown. */
    static boolean errorShown(String text) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog shown so far is scanned, not only the latest, and a dialog counts only
            // while it is still showing.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Types the name into the shown name dialog and confirms it. */
    private static void enterName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131558891)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void addFolder(FileListActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        // Item 0 of the add dialog is the choice followed by the name dialog that creates a
        // folder.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        enterName(name);
    }

    @Test
    public void aNewFolderIsCreatedOnTheNasAndATakenOrEmptyNameShowsItsError() throws Exception {
        SharePoint share = NasFixture.share("NewFolder");
        File dir = NasFixture.dir("NewFolder");
        new File(dir, "Docs").mkdir();
        FileListActivity activity = open(share);
        shown(activity, 1);

        addFolder(activity, "Photos");
        assertEquals(Arrays.asList("Docs", "Photos"), shown(activity, 2));
        assertTrue(new File(dir, "Photos").isDirectory());

        addFolder(activity, "Docs");
        // A taken name and an empty name are both refused with a toast.
        Flows.waitFor(() -> activity.getString(R.string.folder_taken).equals(ShadowToast.getTextOfLatestToast()));
        addFolder(activity, "");
        Flows.waitFor(() -> activity.getString(R.string.name_cannot_be_empty).equals(ShadowToast.getTextOfLatestToast()));

        // Late is not in the shown list, so its name passes the list's own check. The NAS then
        // refuses it, and this shows as the forbidden error dialog.
        new File(dir, "Late").mkdir(); // made on the NAS since the list was shown
        addFolder(activity, "Late");
        Flows.waitFor(() -> errorShown(activity.getString(R.string.error_webdav_forbidden)));
    }

    @Test
    public void theShownFolderIsRenamedOnTheNasAndAShareThroughItsRename() throws Exception {
        SharePoint share = NasFixture.share("RenameMe");
        File dir = NasFixture.dir("RenameMe");
        new File(dir, "Old").mkdir();
        new File(dir, "Old/a.txt").createNewFile();
        FileListActivity root = open(share);
        shown(root, 1);
        ((RecyclerView) root.findViewById(R.id.file_list_rv)).getChildAt(0).performClick();
        FileListActivity folder = Robolectric.buildActivity(FileListActivity.class, Flows.nextStarted(root)).setup().get();
        shown(folder, 1);

        // Renaming from a folder's screen renames that folder. The wait checks that its content
        // moved on disk, and that the title and path follow the new name.
        shadowOf(folder).clickMenuItem(R.id.action_rename);
        enterName("New");
        Flows.waitFor(() -> new File(dir, "New/a.txt").exists() && !new File(dir, "Old").exists());
        Flows.waitFor(() -> "New".equals(folder.getSupportActionBar().getTitle().toString()));
        assertEquals("/RenameMe/New/", ((TextView) folder.findViewById(R.id.file_list_path_text)).getText().toString());

        try {
            // Renaming from the share's root screen renames the share itself on the NAS side.
            shadowOf(root).clickMenuItem(R.id.action_rename);
            enterName("Renamed");
            Flows.waitFor(() -> StandIns.get().nas.shareDir("Renamed") != null && StandIns.get().nas.shareDir("RenameMe") == null);
            Flows.waitFor(() -> "Renamed".equals(root.getSupportActionBar().getTitle().toString()));
            Flows.waitFor(() -> names(root).equals(Arrays.asList("New"))); // listed again from the share's new path
        } finally {
            // The renamed share is removed while holding the nas object's lock, even when an
            // assertion fails, so later tests do not find it.
            synchronized (StandIns.get().nas) {
                StandIns.get().nas.shares.remove("Renamed");
            }
        }
    }
}
