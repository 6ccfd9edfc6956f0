/*
 * OK handler of the upgrade-started dialog shown after a successful app_upgrade_package reply.
 * Pressing it finishes the activity reached through dialog.listener.task.
 */
package unnamed;

import android.content.DialogInterface;

class ExitAppOnClickListener implements DialogInterface.OnClickListener {
    ExitAppOnClickListener(final ShowUpgradeDialogRunnable upgradeDialogRunnable) {
        this.dialog = upgradeDialogRunnable;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.dialog.listener.task.activity.finish();
    }

    final ShowUpgradeDialogRunnable dialog;
}
