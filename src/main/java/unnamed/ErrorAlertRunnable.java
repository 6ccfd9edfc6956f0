/*
 * Shows a server-failure alert with the given message; because it builds a dialog, it must run on
 * the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;

public class ErrorAlertRunnable implements Runnable {
    final FileListActivity activity;
    final String message;

    public ErrorAlertRunnable(FileListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // A null listener on the positive button means pressing it only closes the dialog.
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.operation_failed_with_server)).setMessage(this.message).setPositiveButton(this.activity.getResources().getString(2131165321), null).show();
    }
}
