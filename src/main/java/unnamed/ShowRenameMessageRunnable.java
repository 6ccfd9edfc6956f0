/*
 * Displays the owning task's current errorMessage through RenameActivity.showMessage, reading the
 * text at run time.
 */
package unnamed;

import com.telvetor.zdrive.RenameActivity;

class ShowRenameMessageRunnable implements Runnable {

    final RenameProgressListener listener;

    ShowRenameMessageRunnable(RenameProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RenameActivity.showMessage(this.listener.task.activity, this.listener.task.errorMessage);
    }
}
