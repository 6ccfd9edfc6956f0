package unnamed;

import android.support.v7.widget.LinearLayoutManager;

import com.telvetor.zdrive.FavoriteListActivity;

import java.util.ArrayList;

/**
 * Replaces the favorites list's adapter on the UI thread. The old adapter, if any, is cleared, the
 * recycler view gets a new vertical LinearLayoutManager, and a new FavoriteAdapter over the given
 * items is stored on the activity.
 */
public class UpdateFavoriteListRunnable implements Runnable {
    final FavoriteListActivity activity;
    final ArrayList items;

    public UpdateFavoriteListRunnable(FavoriteListActivity activity, ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // There is no adapter to clear on the first run, so the null check skips that step.
        if (FavoriteListActivity.getFavoriteAdapter(this.activity) != null) {
            FavoriteListActivity.getFavoriteAdapter(this.activity).clear();
        }
        FavoriteListActivity.getRecyclerView(this.activity).setLayoutManager(new LinearLayoutManager(this.activity));
        FavoriteListActivity.setFavoriteAdapter(this.activity, new FavoriteAdapter(this.activity, items));
    }
}
