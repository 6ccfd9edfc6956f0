package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class DismissProgressRunnable3 implements Runnable {
    DismissProgressRunnable3(final AppUpgradeTask task) {
        this.task = task;
    }

    /**
     * Skipped while finishing; requires the dialog created by ShowProgressRunnable3 to exist.
     */
    @Override
    public void run() {
        if (!this.task.activity.isFinishing()) {
            SharePointListActivity.getDeleteConfirmDialog(this.task.activity).dismiss();
        }
    }

    final AppUpgradeTask task;
}
