/*
 * Shows the rename-share task's errorMessage through RenameActivity.showMessage when run.
 */
package unnamed;

import com.telvetor.zdrive.RenameActivity;

class ShowShareErrorRunnable implements Runnable {
    final RenameSharePointTask task;

    ShowShareErrorRunnable(RenameSharePointTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RenameActivity.showMessage(this.task.activity, this.task.errorMessage);
    }
}
