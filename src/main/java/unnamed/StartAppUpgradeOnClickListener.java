/*
 * Upgrade button of the agent-upgrade dialog. Each press runs a new AppUpgradeTask on its own
 * Thread, off the UI thread; the task posts its dialogs back with runOnUiThread.
 */
package unnamed;

import android.content.DialogInterface;

class StartAppUpgradeOnClickListener implements DialogInterface.OnClickListener {
    StartAppUpgradeOnClickListener(final ShowAgentUpgradeDialogRunnable upgradeDialogRunnable) {
        this.dialog = upgradeDialogRunnable;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        new Thread(new AppUpgradeTask(this.dialog.listener.task.activity)).start();
    }

    final ShowAgentUpgradeDialogRunnable dialog;
}
