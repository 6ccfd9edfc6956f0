/*
 * Runs one second after a swipe. It turns the refresh indicator on and sends message code 2 to the
 * activity's handler, where FavoriteHandler starts the reload; each run builds a new Message.
 */
package unnamed;

import android.os.Message;

import com.telvetor.zdrive.FavoriteListActivity;

class StartRefreshRunnable implements Runnable {
    final FavoriteRefreshCallback owner;

    StartRefreshRunnable(FavoriteRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FavoriteListActivity.getSwipeRefreshLayout(this.owner.activity).setRefreshing(true);
        Message message = new Message();
        message.what = 2;
        FavoriteListActivity.getHandler(this.owner.activity).sendMessage(message);
    }
}
