/*
 * Drives the app's file screens in Robolectric against a stored share: the file screen's type
 * detection and viewers, the move and rename flows, and the folder info menu. Each activity is
 * built from an Intent shaped like the one the app sends, and Flows.waitFor spins the main looper
 * until worker threads post their results back. NasFixture supplies the signed-in owner, the
 * stored NAS and share, and the share's folder on disk. Tests that write files into that folder
 * open the screen through openFromList, so the real listing fetches them. Screens started for a
 * result only get that result through returnResult, so those calls follow the order the screens
 * were opened, innermost first.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.telvetor.zdrive.db.model.SharePoint;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.StandInRunner;
import unnamed.FileType;

@RunWith(StandInRunner.class)
public class FileScreenTest {

    /**
     * Builds the Intent NASFileInfoActivity reads when a file is opened directly: the file, its
     * parent, A-to-Z order, an XMPP account and the file's device id, with no list in between.
     */
    private static Intent open(Component parent, Component file) {
        return new Intent(NasFixture.app(), NASFileInfoActivity.class)
                .putExtra(NASFileInfoActivity.EXTRA_COMPONENT, file)
                .putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, parent)
                .putExtra(NASFileInfoActivity.EXTRA_ORDER, unnamed.ComponentOrderType.ComponentOrderType_A_TO_Z)
                .putExtra("xmpp_account", "nas@x")
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
    }

    @Test
    public void theFileTypeComesFromTheNameExtensionInAnyCase() throws Exception {
        Component root = NasFixture.root(NasFixture.share("FileTypes"));
        // Names and types pair by index. Upper-case extensions such as JPG and TXT still map to
        // their types, while an unknown extension (zip) and no extension at all (README) both give
        // OTHER.
        List<String> names = Arrays.asList("Photo.JPG", "clip.mkv", "song.m4a", "paper.pdf", "notes.TXT", "archive.zip", "README");
        List<FileType> types = Arrays.asList(FileType.IMAGE, FileType.VIDEO, FileType.AUDIO, FileType.PDF, FileType.TXT, FileType.OTHER, FileType.OTHER);
        for (int i = 0; i < names.size(); i++) {
            Component file = NasFixture.child(root, names.get(i), false);
            // Only create() runs, so getFileType is read right after onCreate, before start,
            // resume or any fetch.
            NASFileInfoActivity activity = Robolectric.buildActivity(NASFileInfoActivity.class, open(root, file)).create().get();
            // The name is the assertion message, so a failure points at the entry that broke.
            assertEquals(names.get(i), types.get(i), NASFileInfoActivity.getFileType(activity));
        }
    }

    @Test
    public void aMovedFileIsStoredUnderItsNewFolderAndItsFavoriteFollows() throws Exception {
        Component root = NasFixture.root(NasFixture.share("MovedPath"));
        Component docs = NasFixture.child(root, "Docs", true);
        Component file = NasFixture.child(root, "a.txt", false);
        // The favorite is stored before the move so the test can check that it follows the file.
        NasFixture.db().addFavorite(file, AccountInfo.getInstance().getUserId());
        Intent intent = new Intent(NasFixture.app(), MoveComponentActivity.class)
                .putExtra(MoveComponentActivity.EXTRA_COMPONENT, file)
                .putExtra(MoveComponentActivity.EXTRA_ROOT_COMPONENT, root)
                .putExtra(MoveComponentActivity.EXTRA_DESTINATION_DIR, docs.getWebDAVPath())
                .putExtra(MoveComponentActivity.EXTRA_PARENT_PATH_ON_NAS, docs.getPathOnNAS())
                .putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, docs)
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
        MoveComponentActivity activity = Robolectric.buildActivity(MoveComponentActivity.class, intent).create().get();
        // applyMove is handed the target WebDAV path and the destination's NAS path directly, with
        // no folder picker involved. waitFor then spins the looper until the activity finishes.
        MoveComponentActivity.applyMove(activity, "/webdav/MovedPath/Docs/a.txt", docs.getPathOnNAS());
        Flows.waitFor(activity::isFinishing);

        // Reloaded by id so the asserts see the stored row rather than the file object held by the
        // test.
        Component moved = NasFixture.db().getComponentById(file.getId());
        assertEquals("/webdav/MovedPath/Docs/a.txt", moved.getWebDAVPath());
        // Folder paths from NasFixture.child end in "/", so plain concatenation works: Docs' NAS
        // path plus "a.txt" is the share path followed by "Docs/a.txt".
        assertEquals(docs.getPathOnNAS() + "a.txt", moved.getPathOnNAS());
        assertEquals(docs.getId(), moved.getParentID());
        Favorite favorite = NasFixture.db().findFavoriteForComponent(moved);
        assertEquals("a.txt", favorite.getComponentName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Intent carries the moved component, and it must hold the new WebDAV path.
        assertEquals(moved.getWebDAVPath(), ((Component) shadowOf(activity).getResultIntent()
                .getParcelableExtra(MoveComponentActivity.EXTRA_COMPONENT)).getWebDAVPath());
    }

    @Test
    public void theFolderMenuShowsTheFolderInfo() throws Exception {
        Component root = NasFixture.root(NasFixture.share("FolderInfo"));
        Component docs = NasFixture.child(root, "Docs", true);
        Intent intent = new Intent(NasFixture.app(), FileListActivity.class)
                .putExtra("parent_component", docs)
                .putExtra(BaseActivity.deviceIdExtra, docs.getDeviceID());
        // setup() runs the full lifecycle, so the options menu exists before clickMenuItem looks
        // up the item.
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_folder_info);
        NASFolderInfoActivity info = Robolectric.buildActivity(NASFolderInfoActivity.class, Flows.nextStarted(list)).setup().get();
        assertEquals("Docs", ((android.widget.TextView) info.findViewById(R.id.fileinfo_title_text)).getText().toString());
        // The size text is asserted to hold the folder's path from the share name down, and the
        // location hint to hold the date part of the stored update time.
        assertEquals("/FolderInfo/Docs/", ((android.widget.TextView) info.findViewById(R.id.fileinfo_size_text)).getText().toString());
        assertEquals("2024-01-01", ((android.widget.TextView) info.findViewById(R.id.fileinfo_location_text_hint)).getText().toString());
    }

    /**
     * The file screen of a row of the share's list, opened as the list's row opens it; the list
     * then stops, covered by the file screen.
     */
    private static NASFileInfoActivity openFromList(SharePoint share, int rows, int row) throws Exception {
        // setup() takes the list through resume, so it starts its own listing of the share.
        ActivityController<FileListActivity> controller = Robolectric.buildActivity(FileListActivity.class, FileListTest.intent(share)).setup();
        FileListActivity list = controller.get();
        FileListTest.shown(list, rows);
        ((RecyclerView) list.findViewById(R.id.file_list_rv)).getChildAt(row).performClick();
        // The file screen is built from the Intent the row click started.
        NASFileInfoActivity screen = Robolectric.buildActivity(NASFileInfoActivity.class, Flows.nextStarted(list)).setup().get();
        // The list is paused and stopped only after the file screen is set up, which is the order
        // the system uses when one screen covers another.
        controller.pause().stop();
        return screen;
    }

    /** The text viewer, once it shows the file it has fetched. */
    private static WebView textShown(NASFileInfoActivity screen) throws Exception {
        WebView web = screen.findViewById(R.id.fileinfo_webview);
        // getLastLoadDataWithBaseURL stays null until the screen loads the fetched text, so its
        // first non-null value marks the text as shown.
        Flows.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return web;
    }

    /** The widths of the images the pager's pages show. */
    private static List<Integer> shownWidths(ViewPager pager) {
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable image = ((ImageView) pager.getChildAt(i)).getDrawable();
            // Pages with no drawable or a non-bitmap one are skipped. The list therefore only
            // grows as images decode, and waitFor can poll it.
            if (image instanceof BitmapDrawable) {
                widths.add(((BitmapDrawable) image).getBitmap().getWidth());
            }
        }
        return widths;
    }

    @Test
    public void anImageShowsAndThePagerSwipesToTheNextOne() throws Exception {
        SharePoint share = NasFixture.share("Photos");
        File dir = NasFixture.dir("Photos");
        // The widths 8 and 10 differ so shownWidths can tell which file each page decoded. The
        // heights are equal.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "a.jpg"));
        ImageIO.write(new BufferedImage(10, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "b.jpg"));

        // Row 0 of two. The pager starts at item 0, and after the swipe the title must be b.jpg.
        NASFileInfoActivity screen = openFromList(share, 2, 0);
        ViewPager pager = screen.findViewById(R.id.fileinfo_viewer_pager);
        // Both widths must be present, meaning the pager has decoded the current page and the next
        // one.
        Flows.waitFor(() -> shownWidths(pager).containsAll(Arrays.asList(8, 10)));
        assertEquals(0, pager.getCurrentItem());
        // getLatestDialog must already exist here; a dialog the screen showed must be closed once
        // both images are in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pager.beginFakeDrag();
        // A negative offset drags toward the next page. At 70% of the pager's width, the drag ends
        // with the pager settling on item 1.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        Flows.waitFor(() -> pager.getCurrentItem() == 1);
        // The action bar title follows the pager's current page.
        assertEquals("b.jpg", String.valueOf(screen.getSupportActionBar().getTitle()));
    }

    @Test
    public void aPdfAndATextFileAreFetchedAndShown() throws Exception {
        SharePoint share = NasFixture.share("Papers");
        File dir = NasFixture.dir("Papers");
        // A minimal PDF whose page tree lists two page objects with /Count 2, so the viewer's page
        // count must reach 2.
        Files.write(new File(dir, "doc.pdf").toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n").getBytes());
        // The newline and the <b> tag let one assertion check both the line-break handling and the
        // escaping.
        Files.write(new File(dir, "notes.txt").toPath(), "first line\n<b>second</b>".getBytes());

        // This relies on the list placing doc.pdf at row 0 and notes.txt at row 1.
        NASFileInfoActivity pdf = openFromList(share, 2, 0);
        PDFView pages = pdf.findViewById(R.id.pdf_view);
        Flows.waitFor(() -> pages.getPageCount() == 2);
        assertEquals(View.VISIBLE, pages.getVisibility());

        NASFileInfoActivity text = openFromList(share, 2, 1);
        WebView web = textShown(text);
        // In the expected page the newline has become &lt;br/&gt; and the <b> tags are escaped
        // too, so all of them appear as literal text.
        assertEquals("<html><body>first line&lt;br/&gt;&lt;b&gt;second&lt;/b&gt;</body></html>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** MediaPlayer as Robolectric has it, keeping the headers the app hands it with a URI. */
    @Implements(MediaPlayer.class)
    public static class HeaderKeepingMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static, so the test can read them after the player activity has built its player. Each
         * call overwrites them, so only the last data source is kept.
         */
        static Uri uri;
        static Map<String, String> headers;

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            HeaderKeepingMediaPlayer.uri = uri;
            HeaderKeepingMediaPlayer.headers = headers;
            // Calling super keeps ShadowMediaPlayer's own handling of the source, which looks it
            // up through the media info provider set in the test.
            super.setDataSource(context, uri, headers);
        }
    }

    @Test
    @Config(shadows = HeaderKeepingMediaPlayer.class)
    public void aVideosPlayerGetsTheNasUrlWithTheAuthHeader() throws Exception {
        SharePoint share = NasFixture.share("Videos");
        // 64 zero bytes are enough, since the media info provider supplies the duration and
        // nothing is decoded.
        Files.write(new File(NasFixture.dir("Videos"), "clip 1.mp4").toPath(), new byte[64]);
        // Every source is reported as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        NASFileInfoActivity screen = openFromList(share, 1, 0);
        ImageView play = screen.findViewById(R.id.fileinfo_bottom_icon_image);
        // The test waits until the play icon has a listener before clicking it.
        Flows.waitFor(() -> play.hasOnClickListeners());
        play.performClick();
        // Building the player activity from the started Intent is what reaches setDataSource.
        Robolectric.buildActivity(PlayerActivity_.class, Flows.nextStarted(screen)).setup();

        // The space in "clip 1.mp4" is percent-encoded as %20 in the URI.
        assertEquals("https://127.0.0.4:5003/webdav/Videos/clip%201.mp4", String.valueOf(HeaderKeepingMediaPlayer.uri));
        unnamed.UserInfo user = unnamed.UserSession.getInstance(NasFixture.app()).getUserInfo();
        // HTTP Basic: Base64 of "nickname:token" for the signed-in user. For example, nickname "n"
        // and token "t" encode "n:t" as "bjp0".
        assertEquals("Basic " + Base64.getEncoder().encodeToString((user.getNickname() + ":" + user.getToken()).getBytes()),
                HeaderKeepingMediaPlayer.headers.get("Authorization"));
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity from, Activity to) {
        // getNextStartedActivityForResult removes the request from the queue of "to", so the
        // result is matched to the request that screen actually made.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aFileIsRenamedOnTheNas() throws Exception {
        SharePoint share = NasFixture.share("RenameFile");
        File dir = NasFixture.dir("RenameFile");
        Files.write(new File(dir, "draft.txt").toPath(), "text".getBytes());

        NASFileInfoActivity screen = openFromList(share, 1, 0);
        // The app runs one screen job at a time, so the text fetch must finish before the rename
        // starts its own job.
        textShown(screen);
        screen.findViewById(R.id.fileinfo_rename_button).performClick();
        // peek, not get, leaves the request queued for returnResult to take later.
        RenameActivity rename = Robolectric.buildActivity(RenameActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        ((android.widget.EditText) rename.findViewById(R.id.editText)).setText("final.txt");
        rename.findViewById(R.id.rename_done_button).performClick();
        Flows.waitFor(rename::isFinishing);

        // The rename acts on the folder on disk: final.txt must exist and draft.txt must be gone.
        assertTrue(new File(dir, "final.txt").isFile() && !new File(dir, "draft.txt").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        returnResult(rename, screen);
        // The title changes only once the rename's result has been delivered to the file screen.
        assertEquals("final.txt", String.valueOf(screen.getSupportActionBar().getTitle()));
    }

    @Test
    public void aFileIsMovedIntoAFolderTwoLevelsDown() throws Exception {
        SharePoint share = NasFixture.share("MoveFile");
        File dir = NasFixture.dir("MoveFile");
        // mkdirs creates both Docs and Docs/Old, so the share's top level holds one folder and one
        // file.
        new File(dir, "Docs/Old").mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "text".getBytes());

        // Row 1 is a.txt, listed after the Docs folder.
        NASFileInfoActivity screen = openFromList(share, 2, 1);
        textShown(screen);
        screen.findViewById(R.id.fileinfo_move_button).performClick();
        MoveComponentActivity top = Robolectric.buildActivity(MoveComponentActivity.class,
                shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        LinearLayout topRows = top.findViewById(R.id.move_folder_list);
        // The share holds Docs and a.txt, yet the picker shows one row, so files are left out of
        // it.
        Flows.waitFor(() -> topRows.getChildCount() == 1);
        topRows.getChildAt(0).performClick();
        // Each folder tap starts another MoveComponentActivity for a result, one level deeper.
        MoveComponentActivity docs = Robolectric.buildActivity(MoveComponentActivity.class,
                shadowOf(top).peekNextStartedActivityForResult().intent).setup().get();
        LinearLayout docsRows = docs.findViewById(R.id.move_folder_list);
        Flows.waitFor(() -> docsRows.getChildCount() == 1);
        assertEquals("Old", ((TextView) docsRows.getChildAt(0).findViewById(R.id.component_title_text)).getText().toString());
        docsRows.getChildAt(0).performClick();
        MoveComponentActivity old = Robolectric.buildActivity(MoveComponentActivity.class,
                shadowOf(docs).peekNextStartedActivityForResult().intent).setup().get();
        old.findViewById(R.id.move_here_button).performClick();
        Flows.waitFor(old::isFinishing);

        assertTrue(new File(dir, "Docs/Old/a.txt").isFile() && !new File(dir, "a.txt").exists());
        // Results pass back innermost first: Old to Docs, then Docs to top.
        returnResult(old, docs);
        returnResult(docs, top);
        // Receiving the result from deeper in the chain is what finishes top.
        assertTrue(top.isFinishing());
        returnResult(top, screen);
        // The file screen's info text must show the file's new path inside the share.
        assertTrue(((TextView) screen.findViewById(R.id.fileinfo_info_text)).getText().toString().contains("/MoveFile/Docs/Old/a.txt"));
    }
}
