/*
 * Exercises favorites: marking and unmarking from the file screen, the favorite list's order and
 * tabs, opening a favorite folder or file, and removing favorites whose item is missing on the
 * NAS. Favorites are stored either through `toggle`, which builds the file screen with its intent
 * extras and presses its favorite button, or written straight to the database with addFavorite for
 * the current user. `listed`, `row` and `tap` each build a fresh FavoriteListActivity and wait
 * until every adapter item has a laid-out child before reading titles. For that reason each test
 * clears the stored favorites first, so the list holds exactly what the test added.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class FavoritesTest {

    private static NASFileInfoActivity fileScreen(Component parent, Component file) {
        // The file screen reads the component, its parent, a sort order and the device id from
        // these extras.
        Intent intent = new Intent(NasFixture.app(), NASFileInfoActivity.class)
                .putExtra(NASFileInfoActivity.EXTRA_COMPONENT, file)
                .putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, parent)
                .putExtra(NASFileInfoActivity.EXTRA_ORDER, unnamed.ComponentOrderType.ComponentOrderType_A_TO_Z)
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
        // Only create() runs, so the screen's onCreate is called but the screen is not started or
        // resumed.
        return Robolectric.buildActivity(NASFileInfoActivity.class, intent).create().get();
    }

    /** Taps the file screen's favorite button; returns whether it then shows the file as a favorite. */
    private static boolean toggle(Component parent, Component file) {
        View button = fileScreen(parent, file).findViewById(R.id.fileinfo_favorite_button);
        // The background is a drawable whose current drawable depends on the view's state.
        // Comparing identity before and after the click checks that the button's look changed.
        Drawable before = button.getBackground().getCurrent();
        button.performClick();
        assertNotSame("the button draws its new state", before, button.getBackground().getCurrent());
        // The result is true when the click marked the file and false when it unmarked it. For
        // notes the first call returns true, and the third call returns false.
        return button.isSelected();
    }

    /** The titles the favorite list shows. */
    private static List<String> listed() throws Exception {
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.grid_row_rv);
        // Both checks are needed, because the adapter can report its items before the RecyclerView
        // has laid them out as children.
        Flows.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.favoriteTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void markedFilesAndAFolderAreListedFoldersFirstAndUnmarkingRemovesOne() throws Exception {
        Component root = NasFixture.root(NasFixture.share("Favs"));
        // Favorites left by other tests are removed so the list holds only the three added here.
        NasFixture.db().deleteAllFavorites();
        Component docs = NasFixture.child(root, "Docs", true);
        Component notes = NasFixture.child(root, "notes.txt", false);
        Component photo = NasFixture.child(root, "photo.jpg", false);
        assertTrue(toggle(root, notes));
        assertTrue(toggle(root, photo));
        // No screen marks a folder: it is stored as the file screen stores a favorite.
        NasFixture.db().addFavorite(docs, AccountInfo.getInstance().getUserId());
        // The folder comes first, then the files by name.
        assertEquals(Arrays.asList("Docs", "notes.txt", "photo.jpg"), listed());

        // A fresh file screen picks up the stored mark, so this click unmarks notes.txt.
        assertFalse(toggle(root, notes));
        assertEquals(Arrays.asList("Docs", "photo.jpg"), listed());
    }

    /** The favorite list's row showing this title. */
    private static View row(FavoriteListActivity activity, String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.grid_row_rv);
        Flows.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.favoriteTitle);
            // Children without a title view are skipped, and contentEquals compares the shown text
            // without converting it to a String.
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // This is thrown when no laid-out row shows the title.
        throw new AssertionError(title + " not listed");
    }

    /** Opens the favorite list and taps the row showing this title; returns the screen it starts. */
    private static Intent tap(String title) throws Exception {
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        row(activity, title).performClick();
        return Flows.nextStarted(activity);
    }

    @Test
    public void theBlueTabLeadsBackToTheNasList() throws Exception {
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        ImageButton nasTab = activity.findViewById(R.id.grid_button);
        ImageButton favoritesTab = activity.findViewById(R.id.list_button);
        // getCreatedFromResId tells which drawable resource each tab image came from. The
        // favorites tab shows icon_status_on and is the selected one.
        assertEquals(R.drawable.icon_nas, shadowOf(nasTab.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_status_on, shadowOf(favoritesTab.getDrawable()).getCreatedFromResId());
        assertTrue(favoritesTab.isSelected());
        nasTab.performClick();
        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(activity).getComponent().getClassName());
        // Tapping the NAS tab starts the NAS list and also finishes the favorites screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFavoriteFolderAndAFavoriteFileOpen() throws Exception {
        Component root = NasFixture.root(NasFixture.share("FavOpen"));
        File dir = NasFixture.dir("FavOpen");
        // Unlike the favorites test above, the folder and file exist on disk here, so opening them
        // succeeds.
        new File(dir, "Docs").mkdir();
        new File(dir, "Docs/inner.txt").createNewFile();
        Files.write(new File(dir, "notes.txt").toPath(), "hello".getBytes());
        NasFixture.db().deleteAllFavorites();
        NasFixture.db().addFavorite(NasFixture.child(root, "Docs", true), AccountInfo.getInstance().getUserId());
        NasFixture.db().addFavorite(NasFixture.child(root, "notes.txt", false), AccountInfo.getInstance().getUserId());

        FileListActivity folder = Robolectric.buildActivity(FileListActivity.class, tap("Docs")).setup().get();
        // The folder opened from its favorite lists its one file.
        assertEquals(Arrays.asList("inner.txt"), FileListTest.shown(folder, 1));

        NASFileInfoActivity file = Robolectric.buildActivity(NASFileInfoActivity.class, tap("notes.txt")).setup().get();
        WebView web = file.findViewById(R.id.fileinfo_webview);
        Flows.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The text file's content is shown in the web view wrapped in an HTML body.
        assertEquals("<html><body>hello</body></html>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aFavoriteOnVolume10ShowsItsPathWithoutTheMountPoint() throws Exception {
        NasFixture.share("FavOnOne");   // stores Volume1, whose mount point starts Volume10's
        Component root = NasFixture.root(NasFixture.share("FavOnTen", StandIns.get().nas.addVolume("Volume10", 1024)));
        new File(NasFixture.dir("FavOnTen"), "Docs").mkdir();
        NasFixture.db().deleteAllFavorites();
        NasFixture.db().addFavorite(NasFixture.child(root, "Docs", true), AccountInfo.getInstance().getUserId());

        FileListActivity folder = Robolectric.buildActivity(FileListActivity.class, tap("Docs")).setup().get();
        // Volume1's mount point is a prefix of Volume10's, so this checks that the shown path is
        // exactly the share and folder, with nothing left of either mount point.
        assertEquals("/FavOnTen/Docs/", ((TextView) folder.findViewById(R.id.file_list_path_text)).getText().toString());
    }

    /** Confirms the "delete favorite?" dialog the screen shows. */
    private static void confirmDelete(android.app.Activity screen) throws Exception {
        // The question text is read from the screen's resources, so the dialog is matched by its
        // message and not only by being the latest one.
        String question = screen.getString(2131165311);
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && question.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.waitFor(screen::isFinishing);
    }

    @Test
    public void favoritesDeletedOnTheNasOfferTheirRemovalAndGo() throws Exception {
        Component root = NasFixture.root(NasFixture.share("FavGone"));
        NasFixture.db().deleteAllFavorites();
        // None of these three exists on disk. Only the two that are opened get their removal
        // prompt, so kept.txt stays listed.
        NasFixture.db().addFavorite(NasFixture.child(root, "Gone", true), AccountInfo.getInstance().getUserId());
        NasFixture.db().addFavorite(NasFixture.child(root, "gone.txt", false), AccountInfo.getInstance().getUserId());
        NasFixture.db().addFavorite(NasFixture.child(root, "kept.txt", false), AccountInfo.getInstance().getUserId());

        confirmDelete(Robolectric.buildActivity(FileListActivity.class, tap("Gone")).setup().get());
        confirmDelete(Robolectric.buildActivity(NASFileInfoActivity.class, tap("gone.txt")).setup().get());
        assertEquals(Arrays.asList("kept.txt"), listed());
    }
}
