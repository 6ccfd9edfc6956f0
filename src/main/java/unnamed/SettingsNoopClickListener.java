package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.settings.SettingsActivity;

/**
 * {@link SettingsNoopClickListener} is an {@link android.content.DialogInterface.OnClickListener} doing nothing on click.
 */
public class SettingsNoopClickListener implements DialogInterface.OnClickListener {

  final SettingsActivity activity;

  /**
   * The activity is stored but never read here. A click has no effect beyond what the dialog
   * itself does.
   */
  public SettingsNoopClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    //no op
  }
}
