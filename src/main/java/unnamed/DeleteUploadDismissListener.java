/*
 * Dialog button handler that closes the dialog whichever button was pressed. It keeps a reference
 * to the upload list screen it was created for.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

public class DeleteUploadDismissListener implements DialogInterface.OnClickListener {
    final UploadListActivity activity;

    public DeleteUploadDismissListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
