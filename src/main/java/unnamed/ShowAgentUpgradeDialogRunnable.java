package unnamed;

import android.app.AlertDialog;

class ShowAgentUpgradeDialogRunnable implements Runnable {
    ShowAgentUpgradeDialogRunnable(final AgentUpgradableStatusListener listener) {
        this.listener = listener;
    }

    /**
     * The positive button starts the app upgrade; the negative button finishes the activity rather
     * than just closing the dialog.
     */
    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                2131165315).setMessage(2131165405).setPositiveButton(
                2131165319, new StartAppUpgradeOnClickListener(this)).setNegativeButton(
                2131165489, new CancelExitOnClickListener(this)).show();
    }

    final AgentUpgradableStatusListener listener;
}
