/*
 * Swipe-to-refresh listener that does no work itself. It posts ChooseNasRefreshRunnable to the
 * refresh layout with a one-second delay, so each pull starts its reload after that pause.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.telvetor.zdrive.settings.ChooseNasActivity;

public class RefreshScheduler
    implements SwipeRefreshLayout.OnRefreshListener {
    final ChooseNasActivity activity;

    public RefreshScheduler(ChooseNasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ChooseNasActivity.getRefreshLayout(this.activity)
            .postDelayed(new ChooseNasRefreshRunnable(this), 1000L);
    }
}
