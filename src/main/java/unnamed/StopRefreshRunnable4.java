package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

class StopRefreshRunnable4
    implements Runnable {
    final RefreshHandler handler;

    StopRefreshRunnable4(RefreshHandler refreshHandler) {
        this.handler = refreshHandler;
    }

    @Override
    public void run() {
        // Hides the spinner only; it does not wait for the loader thread.
        ChooseNasActivity.getRefreshLayout(this.handler.activity).setRefreshing(false);
    }
}
