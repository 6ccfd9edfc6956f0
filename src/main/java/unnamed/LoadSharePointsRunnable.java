/*
 * Runnable that, when run, has the activity's share point list rendered through the static
 * SharePointListActivity.renderListFor.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

public class LoadSharePointsRunnable implements Runnable {
    final SharePointListActivity activity;

    public LoadSharePointsRunnable(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharePointListActivity.renderListFor(this.activity);
    }
}
