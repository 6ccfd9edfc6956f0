/*
 * Handles messages for the favorites screen. Message code 2, sent by StartRefreshRunnable, starts
 * a FavoriteLoader thread and schedules the swipe-refresh indicator to stop one second later;
 * other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telvetor.zdrive.FavoriteListActivity;

public class FavoriteHandler extends Handler {
    final FavoriteListActivity activity;

    public FavoriteHandler(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                (new Thread(new FavoriteLoader(this.activity))).start();
                FavoriteListActivity.getSwipeRefreshLayout(this.activity).postDelayed(new StopRefreshRunnable(this), 1000L);
            default:
        }
    }
}
