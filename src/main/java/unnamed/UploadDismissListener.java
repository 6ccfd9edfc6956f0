/*
 * Dialog button handler that only closes the dialog it belongs to, whichever button triggered it.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadDismissListener implements DialogInterface.OnClickListener {
    final UploadListActivity activity;

    public UploadDismissListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
