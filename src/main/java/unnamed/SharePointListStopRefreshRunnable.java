/*
 * Turns off the swipe-refresh spinner of the handler's activity; SharePointRefreshHandler posts it
 * one second after starting a load.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class SharePointListStopRefreshRunnable implements Runnable {
    final SharePointRefreshHandler handler;

    SharePointListStopRefreshRunnable(SharePointRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        SharePointListActivity.getSwipeRefresh(this.handler.activity).setRefreshing(false);
    }
}
