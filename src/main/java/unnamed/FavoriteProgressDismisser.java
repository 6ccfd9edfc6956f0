package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

/**
 * Runs on the UI thread and assumes the activity's progress dialog is non-null.
 */
class FavoriteProgressDismisser implements Runnable {
    final FavoriteLoader2 loader;

    FavoriteProgressDismisser(FavoriteLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        FavoriteListActivity.getProgressDialog(this.loader.activity).dismiss();
    }
}
