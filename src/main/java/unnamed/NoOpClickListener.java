package unnamed;

import android.view.View;

import com.telvetor.zdrive.FavoriteListActivity;

/**
 * A click listener bound to a favorites activity whose onClick ignores every click and changes
 * nothing.
 */
public class NoOpClickListener implements View.OnClickListener {
    final FavoriteListActivity activity;

    public NoOpClickListener(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
