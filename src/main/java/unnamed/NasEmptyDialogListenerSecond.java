/*
 * A second dialog button listener that does nothing: onClick ignores both the dialog and the
 * button index, so only the dialog's own default handling runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.NASListActivity;

public class NasEmptyDialogListenerSecond implements
        DialogInterface.OnClickListener {
    final NASListActivity activity;

    public NasEmptyDialogListenerSecond(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
