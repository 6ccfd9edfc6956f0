/*
 * Stops the file list's refresh indicator when the dialog it is attached to is cancelled rather
 * than closed through a button.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.FileListActivity;

public class CancelDialogListener implements DialogInterface.OnCancelListener {
    final FileListActivity activity;

    public CancelDialogListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FileListActivity.stopRefreshing(this.activity);
    }
}
