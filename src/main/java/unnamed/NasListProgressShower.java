/*
 * UI-thread step of NasListLoader that shows the volume progress dialog, creating it on first use,
 * and does nothing while the activity is finishing.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.NASListActivity;

/**
 * On UI thread task to show progress dialog.
 * 
 */
class NasListProgressShower implements Runnable {
    final NasListLoader owner;

    NasListProgressShower(NasListLoader nasListLoader) {
        this.owner = nasListLoader;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            // The dialog is stored in the activity so that NasLoadFinishedTask later dismisses
            // this same instance.
            if (null == NASListActivity.getVolumeDialog(owner.activity)) {
                NASListActivity
                        .setVolumeDialog(owner.activity, BaseActivity
                                .createProgressDialog(owner.activity));
            }

            NASListActivity.getVolumeDialog(owner.activity).show();
        }
    }
}
