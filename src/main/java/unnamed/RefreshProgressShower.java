/*
 * UI-thread step of NasRefreshTask that shows the update progress dialog, creating it on first
 * use, and does nothing while the activity is finishing.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.NASListActivity;

/**
 * On UI thread task to show refresh progress dialog.
 * 
 */
class RefreshProgressShower implements Runnable {
    final NasRefreshTask owner;

    RefreshProgressShower(NasRefreshTask nasRefreshTask) {
        this.owner = nasRefreshTask;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            // The new dialog is stored so that RefreshFinishedTask dismisses this same instance.
            if (null == NASListActivity.getUpdateDialog(owner.activity)) {
                NASListActivity
                        .setUpdateDialog(owner.activity, BaseActivity
                                .createProgressDialog(owner.activity));
            }

            NASListActivity.getUpdateDialog(owner.activity).show();
        }
    }
}
