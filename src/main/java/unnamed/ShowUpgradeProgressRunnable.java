/*
 * Shows the app-upgrade progress dialog on the UI thread. It creates the dialog once and keeps it
 * in the activity's delete-confirm-dialog slot, from which DismissUpgradeProgressRunnable closes
 * it.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;

class ShowUpgradeProgressRunnable implements Runnable {
    ShowUpgradeProgressRunnable(final AppUpgradeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // No dialog is created or shown while the activity is finishing.
        if (!this.task.activity.isFinishing()) {
            if (SharePointListActivity.getDeleteConfirmDialog(this.task.activity) == null) {
                SharePointListActivity.setDeleteConfirmDialog(this.task.activity, BaseActivity.createProgressDialog(this.task.activity));
            }
            SharePointListActivity.getDeleteConfirmDialog(this.task.activity).show();
        }
    }

    final AppUpgradeTask task;
}
