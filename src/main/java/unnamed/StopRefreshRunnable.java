/*
 * Turns off the favorites swipe-refresh indicator. It runs one second after FavoriteHandler starts
 * a reload.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

class StopRefreshRunnable implements Runnable {
    final FavoriteHandler owner;

    StopRefreshRunnable(FavoriteHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FavoriteListActivity.getSwipeRefreshLayout(this.owner.activity).setRefreshing(false);
    }
}
