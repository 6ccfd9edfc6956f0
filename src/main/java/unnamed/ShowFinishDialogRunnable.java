package unnamed;

import android.app.AlertDialog;

class ShowFinishDialogRunnable implements Runnable {
    ShowFinishDialogRunnable(final AppUpgradeResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Shown after a failed request; unlike the info dialog, its button finishes the activity.
     */
    @Override
    public void run() {
        new AlertDialog.Builder(this.listener.task.activity).setTitle(
                2131165315).setMessage(2131165333).setPositiveButton(
                2131165540, new ExitAfterFinishClickListener(this)).show();
    }

    final AppUpgradeResponseListener listener;
}
