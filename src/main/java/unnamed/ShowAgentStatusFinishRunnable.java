/*
 * Shows the status-unavailable alert after the agent-status request fails. Its OK button uses
 * ExitAfterAgentStatusClickListener, so confirming finishes the activity.
 * ShowAgentStatusInfoRunnable shows the same text but leaves the activity open.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;

class ShowAgentStatusFinishRunnable implements Runnable {
    ShowAgentStatusFinishRunnable(final AgentUpgradableStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                R.string.nas_upgrade_title).setMessage(R.string.agent_status_unavailable).setPositiveButton(
                R.string.ok, new ExitAfterAgentStatusClickListener(this)).show();
    }

    final AgentUpgradableStatusListener listener;
}
