/*
 * Shows the upgrade-not-available alert after the app_upgrade_package request fails. OK goes
 * through ExitAfterFinishClickListener and finishes the activity, whereas ShowInfoDialogRunnable
 * shows the same text without exiting.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;

class ShowFinishDialogRunnable implements Runnable {
    ShowFinishDialogRunnable(final AppUpgradeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                R.string.nas_upgrade_title).setMessage(R.string.upgrade_not_available).setPositiveButton(
                R.string.ok, new ExitAfterFinishClickListener(this)).show();
    }

    final AppUpgradeResponseListener listener;
}
