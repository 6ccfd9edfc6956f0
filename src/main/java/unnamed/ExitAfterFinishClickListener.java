/*
 * OK handler of the not-available dialog shown when the app_upgrade_package request fails.
 * Pressing it finishes the activity reached through dialog.listener.task.
 */
package unnamed;

import android.content.DialogInterface;

class ExitAfterFinishClickListener implements DialogInterface.OnClickListener {
    ExitAfterFinishClickListener(final ShowFinishDialogRunnable finishDialogRunnable) {
        this.dialog = finishDialogRunnable;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.dialog.listener.task.activity.finish();
    }

    final ShowFinishDialogRunnable dialog;
}
