/*
 * Dialog button handler that calls disableBackup on the settings activity whatever button index is
 * passed. The dialog argument is not read either.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsConfirmListener
    implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    public SettingsConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity.disableBackup(this.activity);
    }
}
