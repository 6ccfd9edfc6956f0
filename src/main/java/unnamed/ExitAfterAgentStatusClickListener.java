/*
 * OK handler of the dialog shown when the agent-status request fails. Pressing it finishes the
 * activity reached through dialog.listener.task, so the failure ends the screen.
 */
package unnamed;

import android.content.DialogInterface;

class ExitAfterAgentStatusClickListener implements DialogInterface.OnClickListener {
    ExitAfterAgentStatusClickListener(final ShowAgentStatusFinishRunnable finishRunnable) {
        this.dialog = finishRunnable;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.dialog.listener.task.activity.finish();
    }

    final ShowAgentStatusFinishRunnable dialog;
}
