/*
 * Handles a dialog button press by calling disableBackup on the settings activity. It reads
 * neither the dialog nor the button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsRetryListener
    implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    public SettingsRetryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity.disableBackup(this.activity);
    }
}
