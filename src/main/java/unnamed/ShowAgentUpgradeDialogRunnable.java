/*
 * Offers the agent upgrade when the status reply contains "agent". Upgrade starts an
 * AppUpgradeTask on a new thread through StartAppUpgradeOnClickListener. Cancel finishes the
 * activity through CancelExitOnClickListener. Both buttons reach the activity through
 * listener.task.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;

class ShowAgentUpgradeDialogRunnable implements Runnable {
    ShowAgentUpgradeDialogRunnable(final AgentUpgradableStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                R.string.nas_upgrade_title).setMessage(R.string.agent_upgrade_available).setPositiveButton(
                R.string.upgrade, new StartAppUpgradeOnClickListener(this)).setNegativeButton(
                R.string.cancel, new CancelExitOnClickListener(this)).show();
    }

    final AgentUpgradableStatusListener listener;
}
