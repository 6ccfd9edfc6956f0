/*
 * Dialog button handler that closes its dialog on any button and changes nothing in the upload
 * queue.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadCancelListener implements DialogInterface.OnClickListener {
    final UploadListActivity activity;

    public UploadCancelListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
