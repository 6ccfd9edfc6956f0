/*
 * Dismisses the favorites progress dialog on the UI thread once FavoriteLoader has read the
 * favorites.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

class DismissProgressRunnable implements Runnable {
    final FavoriteLoader loader;

    DismissProgressRunnable(FavoriteLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        FavoriteListActivity.getProgressDialog(this.loader.activity).dismiss();
    }
}
