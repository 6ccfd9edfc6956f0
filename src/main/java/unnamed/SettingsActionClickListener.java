/*
 * Dialog click handler that, for any button, disables backup in the settings activity and then
 * opens the NAS picker for it, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.settings.SettingsActivity;

public class SettingsActionClickListener implements DialogInterface.OnClickListener {

  final SettingsActivity activity;

  public SettingsActionClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    SettingsActivity.disableBackup(activity);
    SettingsActivity.openNasPickerFor(activity);
  }
}
