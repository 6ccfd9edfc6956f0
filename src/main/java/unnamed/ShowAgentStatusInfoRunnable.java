package unnamed;

import android.app.AlertDialog;

class ShowAgentStatusInfoRunnable implements Runnable {
    ShowAgentStatusInfoRunnable(final AgentUpgradableStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Informational only: the button has no listener, so the activity stays open after reading.
     */
    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                2131165315).setMessage(2131165348).setPositiveButton(
                2131165540, null).show();
    }

    final AgentUpgradableStatusListener listener;
}
