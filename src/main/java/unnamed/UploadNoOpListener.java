/*
 * Dialog button handler with an empty onClick, so pressing the button has only the dialog's
 * default effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadNoOpListener implements DialogInterface.OnClickListener {
    final UploadListActivity activity;

    public UploadNoOpListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
