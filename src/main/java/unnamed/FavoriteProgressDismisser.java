/*
 * Dismisses the favorite list's progress dialog on the UI thread; the dialog must already exist,
 * since it is used without a null check.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

class FavoriteProgressDismisser implements Runnable {
    final FavoriteCapacityLoader loader;

    FavoriteProgressDismisser(FavoriteCapacityLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        FavoriteListActivity.getProgressDialog(this.loader.activity).dismiss();
    }
}
