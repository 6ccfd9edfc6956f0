/*
 * Dialog button handler that calls enableBackup on the settings activity whichever button index
 * arrives. Neither argument is read.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsCancelListener
    implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    public SettingsCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity.enableBackup(this.activity);
    }
}
