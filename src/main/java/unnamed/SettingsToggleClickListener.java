/*
 * Inverts the backup switch on each click of the attached view by setting it to the opposite of
 * its current checked state.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsToggleClickListener
    implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsToggleClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingsActivity.getBackupSwitch(activity).setChecked(!SettingsActivity.getBackupSwitch(activity).isChecked());
    }
}
