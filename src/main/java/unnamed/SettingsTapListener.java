/*
 * When the attached view is clicked, asks the settings activity to show its enable dialog. The
 * view itself is not read.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsTapListener
    implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsTapListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SettingsActivity.showEnableDialog(this.activity);
    }
}
