/*
 * Reads the user's favorites from the database into the activity. It then splits them into folders
 * and files with the activity's filters, merges the two back, and posts a redraw. A progress
 * dialog is created on the UI thread if none exists, and a dismissal is posted after the read.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;
import com.telvetor.zdrive.R;

import java.util.ArrayList;

/**
 * Reloads favorites for the current user on a worker thread. All view changes are
 * posted to the UI thread.
 */
public class FavoriteLoader implements Runnable {
    final FavoriteListActivity activity;

    FavoriteLoader(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is created only when it is absent, so a loader that starts while one exists
        // reuses it.
        if (!this.activity.isFinishing() && FavoriteListActivity.getProgressDialog(this.activity) == null) {
            this.activity.runOnUiThread(new ShowProgressRunnable(this));
        }

        try {
            FavoriteListActivity.setFavorites(this.activity, FavoriteListActivity.getDbHelper(this.activity).getFavoritesByUser(FavoriteListActivity.getUserId(this.activity)));
        } catch (Exception e) {
            e.printStackTrace();
            String title = this.activity.getResources().getString(R.string.operation_failed_with_server);
            String errorMessage = e.getMessage();
            // On failure the favorites stay as they were, and the filtering below still runs on
            // them.
            this.activity.showErrorDialog(title, errorMessage, 0);
        }

        if (!this.activity.isFinishing() && FavoriteListActivity.getProgressDialog(this.activity) != null) {
            this.activity.runOnUiThread(new DismissProgressRunnable(this));
        }

        // Filtering reads the list that was just stored, so it sees the freshly loaded favorites.
        ArrayList folders = FavoriteListActivity.filterFolders(this.activity, FavoriteListActivity.getFavorites(this.activity));
        ArrayList files = FavoriteListActivity.filterFiles(this.activity, FavoriteListActivity.getFavorites(this.activity));
        FavoriteListActivity.setFavorites(this.activity, FavoriteListActivity.mergeFavorites(this.activity, folders, files));
        // The merged list is shown from the UI thread.
        this.activity.runOnUiThread(new RefreshFavoritesRunnable(this));
    }
}
