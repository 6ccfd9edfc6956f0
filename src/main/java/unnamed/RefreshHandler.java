/*
 * On any message it disables the done item, starts ChooseNasLoadTask on a new thread, and posts a
 * spinner-stopping runnable one second later. The message contents are never read, so every
 * message starts another load.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telvetor.zdrive.settings.ChooseNasActivity;

public class RefreshHandler
    extends Handler {
    final ChooseNasActivity activity;

    public RefreshHandler(ChooseNasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        ChooseNasActivity.getDoneItem(this.activity).setEnabled(false);
        Thread loader = new Thread(new ChooseNasLoadTask(this.activity));
        loader.start();
        ChooseNasActivity.getRefreshLayout(this.activity)
            .postDelayed(new ChooseNasStopRefreshRunnable(this), 1000L);
    }
}
