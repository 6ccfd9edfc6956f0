/*
 * Dialog button listener whose click does nothing, so pressing the button leaves only the dialog's
 * own default handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.NASListActivity;

public class NasEmptyDialogListener implements DialogInterface.OnClickListener {
    final NASListActivity activity;

    public NasEmptyDialogListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
