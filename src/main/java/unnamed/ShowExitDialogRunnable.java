/*
 * Shows a firmware-upgrade alert whose only button, OK, finishes the activity through
 * ExitDialogClickListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.SharePointListActivity;

public class ShowExitDialogRunnable implements Runnable {
    final SharePointListActivity activity;

    public ShowExitDialogRunnable(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.nas_upgrade_title);
        builder.setMessage(R.string.firmware_upgrade_required);
        builder.setNeutralButton(R.string.generic_ok,
                new ExitDialogClickListener(this));
        // The dialog keeps the default cancelable setting, so dismissing it with back leaves the
        // activity open.
        builder.show();
    }
}
