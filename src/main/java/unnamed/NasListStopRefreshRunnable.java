/*
 * Turns the swipe-refresh spinner off; NasListHandler posts it 1000 ms after starting the refresh
 * thread.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

class NasListStopRefreshRunnable implements Runnable {
    final NasListHandler handler;

    NasListStopRefreshRunnable(NasListHandler handler) {
        this.handler = handler;
    }

    public void run() {
        NASListActivity.getSwipeRefresh(handler.activity).setRefreshing(false);
    }
}
