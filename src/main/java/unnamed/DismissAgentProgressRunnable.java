/*
 * Closes the agent-status progress dialog kept in the activity's rename-dialog slot, which
 * ShowAgentProgressRunnable creates and shows.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class DismissAgentProgressRunnable implements Runnable {
    DismissAgentProgressRunnable(final AgentUpgradableStatusTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing.
        if (!this.task.activity.isFinishing()) {
            SharePointListActivity.getRenameDialog(this.task.activity).dismiss();
        }
    }

    final AgentUpgradableStatusTask task;
}
