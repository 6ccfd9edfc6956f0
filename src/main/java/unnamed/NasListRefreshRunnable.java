/*
 * Starts a list refresh: share points are marked unfetched, the spinner turns on, and message 1
 * goes to the activity's handler, where NasListHandler launches the refresh thread.
 */
package unnamed;

import android.os.Message;

import com.telvetor.zdrive.NASListActivity;

class NasListRefreshRunnable implements Runnable {
    final NasListRefreshListener listener;

    NasListRefreshRunnable(NasListRefreshListener listener) {
        this.listener = listener;
    }

    public void run() {
        NASListActivity.getStore(listener.activity).clearSharePointFetchedFlags();
        NASListActivity.getSwipeRefresh(listener.activity).setRefreshing(true);
        Message msg = new Message();
        msg.what = 1;
        NASListActivity.getHandler(listener.activity).sendMessage(msg);
    }
}
