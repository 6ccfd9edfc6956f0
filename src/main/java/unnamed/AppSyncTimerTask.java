/*
 * Timer task that, on each run, calls ZDApplication.setActive with the application it was given
 * and true.
 */
package unnamed;

import com.telvetor.zdrive.ZDApplication;

import java.util.TimerTask;

public class AppSyncTimerTask extends TimerTask
{
    final ZDApplication application;

    public AppSyncTimerTask(ZDApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        ZDApplication.setActive(this.application, true);
    }
}
