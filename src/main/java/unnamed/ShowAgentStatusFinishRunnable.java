package unnamed;

import android.app.AlertDialog;

class ShowAgentStatusFinishRunnable implements Runnable {
    ShowAgentStatusFinishRunnable(final AgentUpgradableStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Shown after a failed request; pressing its button finishes the activity, unlike the info
     * dialog.
     */
    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                2131165315).setMessage(2131165348).setPositiveButton(
                2131165540, new ExitAfterAgentStatusClickListener(this)).show();
    }

    final AgentUpgradableStatusListener listener;
}
