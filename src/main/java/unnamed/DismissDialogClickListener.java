/*
 * Closes the dialog on click and does nothing else; the stored activity is never read, and which
 * button was pressed does not matter.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.FileListActivity;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final FileListActivity activity;

    public DismissDialogClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
