/*
 * Turns on the swipe-refresh spinner and then sends an empty message with what 0 to the handler
 * the activity returns from getUiHandler.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

public class SharePointListStartRefreshRunnable implements Runnable {
    final SharePointListActivity activity;

    public SharePointListStartRefreshRunnable(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharePointListActivity.getSwipeRefresh(this.activity).setRefreshing(true);
        SharePointListActivity.getUiHandler(this.activity).sendEmptyMessage(0);
    }
}
