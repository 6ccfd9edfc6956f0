/*
 * Shows the upgrade-started alert after a successful app_upgrade_package reply, built on the UI
 * thread through runOnUiThread. Its OK button runs ExitAppOnClickListener, which finishes the
 * activity.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;

class ShowUpgradeDialogRunnable implements Runnable {
    ShowUpgradeDialogRunnable(final AppUpgradeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                R.string.nas_upgrade_title).setMessage(R.string.upgrade_started).setPositiveButton(
                R.string.ok, new ExitAppOnClickListener(this)).show();
    }

    final AppUpgradeResponseListener listener;
}
