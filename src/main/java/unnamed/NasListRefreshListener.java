package unnamed;

import com.telvetor.zdrive.NASListActivity;

public class NasListRefreshListener implements acp {
    final NASListActivity activity;

    public NasListRefreshListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Refresh work is posted to run one second after the pull.
        NASListActivity.getSwipeRefreshLayout(activity).postDelayed(new NasListRefreshRunnable(this), 1000);
    }
}
