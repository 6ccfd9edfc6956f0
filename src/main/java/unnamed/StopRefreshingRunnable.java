/*
 * Turns off the swipe-to-refresh spinner; it is meant to be posted to the UI thread, since it
 * changes a view.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

public class StopRefreshingRunnable implements Runnable {
    final FileListActivity activity;

    public StopRefreshingRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileListActivity.getSwipeRefresh(this.activity).setRefreshing(false);
    }
}
