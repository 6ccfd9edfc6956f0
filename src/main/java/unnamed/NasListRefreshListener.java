/*
 * Pull-to-refresh handler that waits 1000 ms and then runs NasListRefreshRunnable, which clears
 * the fetched flags and sends the refresh message.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.telvetor.zdrive.NASListActivity;

public class NasListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NASListActivity activity;

    public NasListRefreshListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        NASListActivity.getSwipeRefresh(activity).postDelayed(new NasListRefreshRunnable(this), 1000);
    }
}
