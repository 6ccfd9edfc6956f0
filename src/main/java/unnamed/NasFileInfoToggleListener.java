/*
 * Tap handler that flips the activity's chrome: when the activity's initialized flag is set, it
 * hides the chrome and clears the flag, and otherwise it shows the chrome and sets the flag, so
 * repeated taps alternate.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.NASFileInfoActivity;

public class NasFileInfoToggleListener implements View.OnClickListener {
    final NASFileInfoActivity activity;

    public NasFileInfoToggleListener(NASFileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NASFileInfoActivity.isInitialized(activity)) {
            NASFileInfoActivity.hideChrome(activity);
            NASFileInfoActivity.setInitialized(activity, false);
        } else {
            NASFileInfoActivity.showChrome(activity);
            NASFileInfoActivity.setInitialized(activity, true);
        }
    }
}
