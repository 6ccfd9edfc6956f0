/*
 * Each message it handles, whatever its content, starts a new ShareListLoadTask and schedules the
 * spinner to stop 1000 ms later, whether or not the load has finished by then.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telvetor.zdrive.SharePointListActivity;

public class SharePointRefreshHandler extends Handler {
    final SharePointListActivity activity;

    public SharePointRefreshHandler(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        (new ShareListLoadTask(this.activity)).execute(new String[0]);
        SharePointListActivity.getSwipeRefresh(this.activity).postDelayed(new SharePointListStopRefreshRunnable(this), 1000L);
    }
}
