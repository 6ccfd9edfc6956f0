/*
 * Negative-button handler of the agent-upgrade dialog: declining finishes the activity reached
 * through dialog.listener.task. No upgrade task is started on this path.
 */
package unnamed;

import android.content.DialogInterface;

class CancelExitOnClickListener implements DialogInterface.OnClickListener {
    CancelExitOnClickListener(final ShowAgentUpgradeDialogRunnable upgradeDialogRunnable) {
        this.dialog = upgradeDialogRunnable;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.dialog.listener.task.activity.finish();
    }

    final ShowAgentUpgradeDialogRunnable dialog;
}
