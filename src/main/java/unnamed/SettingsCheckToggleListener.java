/*
 * Flips the photo switch each time the attached view is clicked: checked becomes unchecked and the
 * reverse. Because setChecked changes the state, any checked-change listener on the switch then
 * fires.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsCheckToggleListener
    implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsCheckToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(SettingsActivity.getPhotoSwitch(activity).isChecked()) {
            SettingsActivity.getPhotoSwitch(activity).setChecked(false);
        } else {
            SettingsActivity.getPhotoSwitch(activity).setChecked(true);
        }

    }
}
