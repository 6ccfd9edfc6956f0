package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

/**
 * On pull-to-refresh, starts the reload after a 1000 ms delay.
 */
public class FavoriteRefreshCallback implements RefreshListener {
    final FavoriteListActivity activity;

    public FavoriteRefreshCallback(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FavoriteListActivity.getSwipeRefreshLayout(this.activity).postDelayed(new StartRefreshRunnable(this), 1000L);
    }
}
