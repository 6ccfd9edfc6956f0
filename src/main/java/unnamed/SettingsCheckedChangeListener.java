/*
 * Reapplies the photo setting whenever the watched button's checked state changes. It ignores the
 * button and the new value, calling applyPhotoSetting with only the activity.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsCheckedChangeListener
    implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    public SettingsCheckedChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsActivity.applyPhotoSetting(this.activity);
    }
}
