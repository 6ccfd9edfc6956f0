package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FavoriteListActivity;

/**
 * Stores a new progress dialog on the favorites activity from the UI thread; this runnable does
 * not call show on it.
 */
class ShowProgressRunnable implements Runnable {
    final FavoriteLoader loader;

    ShowProgressRunnable(FavoriteLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        FavoriteListActivity.setProgressDialog(this.loader.activity, BaseActivity.createProgressDialog(this.loader.activity));
    }
}
