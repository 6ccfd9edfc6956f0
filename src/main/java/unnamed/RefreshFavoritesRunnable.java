package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

/**
 * Redraws the favorites on the UI thread from the list that FavoriteLoader just stored on the
 * activity, after folders and files were merged.
 */
class RefreshFavoritesRunnable implements Runnable {
    final FavoriteLoader loader;

    RefreshFavoritesRunnable(FavoriteLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        FavoriteListActivity.showFavoritesOf(this.loader.activity, FavoriteListActivity.getFavorites(this.loader.activity));
    }
}
