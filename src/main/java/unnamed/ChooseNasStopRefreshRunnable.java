/*
 * Hides the swipe-refresh spinner. RefreshHandler posts it one second after starting the load
 * thread, so it does not wait for the load to finish.
 */
package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

class ChooseNasStopRefreshRunnable
    implements Runnable {
    final RefreshHandler handler;

    ChooseNasStopRefreshRunnable(RefreshHandler refreshHandler) {
        this.handler = refreshHandler;
    }

    @Override
    public void run() {
        ChooseNasActivity.getRefreshLayout(this.handler.activity).setRefreshing(false);
    }
}
