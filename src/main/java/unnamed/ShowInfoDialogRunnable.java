package unnamed;

import android.app.AlertDialog;

class ShowInfoDialogRunnable implements Runnable {
    ShowInfoDialogRunnable(final AppUpgradeResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Informational only: the button has no listener, so the activity stays open.
     */
    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                2131165315).setMessage(2131165333).setPositiveButton(
                2131165540, null).show();
    }

    final AppUpgradeResponseListener listener;
}
