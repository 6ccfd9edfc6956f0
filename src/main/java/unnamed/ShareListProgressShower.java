/*
 * UI-thread step of NasShareListLoader that shows the connect progress dialog, creating and
 * storing it on first use; nothing happens while the activity is finishing.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.NASListActivity;

/**
 * On UI thread task to show progress dialog.
 * 
 */
class ShareListProgressShower implements Runnable {
    final NasShareListLoader owner;

    ShareListProgressShower(NasShareListLoader nasShareListLoader) {
        this.owner = nasShareListLoader;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            // ShareListLoadFinishedTask dismisses the stored dialog, so the dialog has to live in
            // the activity rather than in a local variable.
            if (null == NASListActivity.getConnectDialog(owner.activity)) {
                NASListActivity.setConnectDialog(owner.activity, BaseActivity
                        .createProgressDialog(owner.activity));
            }

            NASListActivity.getConnectDialog(owner.activity).show();
        }
    }
}
