/*
 * Creates the progress dialog through BaseActivity and stores it in the favorite list activity; it
 * is posted to the UI thread when capacity loading starts.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FavoriteListActivity;

class FavoriteProgressShower implements Runnable {
    final FavoriteCapacityLoader loader;

    FavoriteProgressShower(FavoriteCapacityLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        FavoriteListActivity.setProgressDialog(this.loader.activity, BaseActivity.createProgressDialog(this.loader.activity));
    }
}
