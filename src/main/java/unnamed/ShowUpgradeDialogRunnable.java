package unnamed;

import android.app.AlertDialog;

class ShowUpgradeDialogRunnable implements Runnable {
    ShowUpgradeDialogRunnable(final AppUpgradeResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Posted through runOnUiThread. Back still dismisses without finishing, since builder dialogs
     * are cancelable by default.
     */
    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                2131165315).setMessage(2131165420).setPositiveButton(
                2131165540, new ExitAppOnClickListener(this)).show();
    }

    final AppUpgradeResponseListener listener;
}
