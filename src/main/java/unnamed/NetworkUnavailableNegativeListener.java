/*
 * Dismisses the network-unavailable dialog on click and does nothing more, leaving the user on the
 * current screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "OK" on the network-unavailable dialog: only closes it.
 */
public class NetworkUnavailableNegativeListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public NetworkUnavailableNegativeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired here only closes.
        dialog.dismiss();
    }
}
