package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInRunner;

@RunWith(StandInRunner.class)
public class FavoritesTest {

    private static NASFileInfoActivity fileScreen(Component parent, Component file) {
        Intent intent = new Intent(NasFixture.app(), NASFileInfoActivity.class)
                .putExtra(NASFileInfoActivity.EXTRA_COMPONENT, file)
                .putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, parent)
                .putExtra(NASFileInfoActivity.EXTRA_ORDER, unnamed.ComponentOrderType.ComponentOrderType_A_TO_Z)
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
        return Robolectric.buildActivity(NASFileInfoActivity.class, intent).create().get();
    }

    /** Taps the file screen's favorite button; returns whether it then shows the file as a favorite. */
    private static boolean toggle(Component parent, Component file) {
        NASFileInfoActivity screen = fileScreen(parent, file);
        screen.findViewById(R.id.fileinfo_favorite_button).performClick();
        return screen.findViewById(R.id.fileinfo_favorite_button).isSelected();
    }

    /** The titles the favorite list shows. */
    private static List<String> listed() throws Exception {
        FavoriteListActivity activity = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.grid_row_rv);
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
        NasFixture.db().deleteAllFavorites();
        Component docs = NasFixture.child(root, "Docs", true);
        Component notes = NasFixture.child(root, "notes.txt", false);
        Component photo = NasFixture.child(root, "photo.jpg", false);
        assertTrue(toggle(root, notes));
        assertTrue(toggle(root, photo));
        // No screen marks a folder: it is stored as the file screen stores a favorite.
        NasFixture.db().addFavorite(docs, AccountInfo.getInstance().getUserId());
        assertEquals(Arrays.asList("Docs", "notes.txt", "photo.jpg"), listed());

        assertFalse(toggle(root, notes));
        assertEquals(Arrays.asList("Docs", "photo.jpg"), listed());
    }
}
