/*
 * Shows the upgrade-not-available alert for the cannot-get-info and not-owner codes. With a null
 * OK listener, the button just closes the dialog and the activity stays open.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.R;

class ShowInfoDialogRunnable implements Runnable {
    ShowInfoDialogRunnable(final AppUpgradeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                R.string.nas_upgrade_title).setMessage(R.string.upgrade_not_available).setPositiveButton(
                R.string.ok, null).show();
    }

    final AppUpgradeResponseListener listener;
}
