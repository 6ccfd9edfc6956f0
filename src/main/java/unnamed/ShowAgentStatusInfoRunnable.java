/*
 * Shows the status-unavailable alert for the no-such-user, cannot-get-info and not-owner codes.
 * The OK button has a null listener, so it only closes the dialog and the activity stays open.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;

class ShowAgentStatusInfoRunnable implements Runnable {
    ShowAgentStatusInfoRunnable(final AgentUpgradableStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                R.string.nas_upgrade_title).setMessage(R.string.agent_status_unavailable).setPositiveButton(
                R.string.ok, null).show();
    }

    final AgentUpgradableStatusListener listener;
}
