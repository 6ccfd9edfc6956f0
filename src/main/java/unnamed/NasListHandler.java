/*
 * Handler for the list activity's refresh message: code 1 starts a NasRefreshTask on a new thread
 * and schedules the spinner off 1000 ms later, whether or not that thread has finished; other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telvetor.zdrive.NASListActivity;

public class NasListHandler extends Handler {
    final NASListActivity activity;

    public NasListHandler(NASListActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new Thread(new NasRefreshTask(activity)).start();
                NASListActivity.getSwipeRefresh(activity).postDelayed(new NasListStopRefreshRunnable(this), 1000);
                break;
            default:
                break;
        }
    }
}
