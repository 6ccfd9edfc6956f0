package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class DismissUpgradeProgressRunnable implements Runnable {
    DismissUpgradeProgressRunnable(final AppUpgradeTask task) {
        this.task = task;
    }

    /**
     * Skipped while finishing; requires the dialog created by ShowUpgradeProgressRunnable to exist.
     */
    @Override
    public void run() {
        if (!this.task.activity.isFinishing()) {
            SharePointListActivity.getDeleteConfirmDialog(this.task.activity).dismiss();
        }
    }

    final AppUpgradeTask task;
}
