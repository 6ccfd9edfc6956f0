/*
 * Shows the agent-status progress dialog on the UI thread. It creates the dialog on first use and
 * keeps it in the activity's rename-dialog slot, from which DismissAgentProgressRunnable later
 * closes it.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;

class ShowAgentProgressRunnable implements Runnable {
    ShowAgentProgressRunnable(final AgentUpgradableStatusTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing is created or shown once the activity is finishing.
        if (!this.task.activity.isFinishing()) {
            if (SharePointListActivity.getRenameDialog(this.task.activity) == null) {
                SharePointListActivity.setRenameDialog(this.task.activity, BaseActivity.createProgressDialog(this.task.activity));
            }
            SharePointListActivity.getRenameDialog(this.task.activity).show();
        }
    }

    final AgentUpgradableStatusTask task;
}
