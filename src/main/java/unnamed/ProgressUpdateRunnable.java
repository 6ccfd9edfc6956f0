package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

/**
 * Runs on the UI thread to finish one device's status check. It sets both finished flags to true
 * and stores the value as the NAS status. It then saves the device to the database and redraws its
 * adapter row.
 */
class ProgressUpdateRunnable
    implements Runnable {
    final ProgressCallback callback;
    final int progress;

    ProgressUpdateRunnable(ProgressCallback progressCallback, int progress) {
        this.callback = progressCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.callback.item.setCheckingRevisionFinished(true);
        this.callback.item.setGettingSharepointFinished(true);
        this.callback.item.setNasStatus(this.progress);
        ChooseNasActivity.getDatabase(this.callback.activity).saveNas(this.callback.item);
        ChooseNasActivity.getAdapter(this.callback.activity)
            .notifyItemChanged(this.callback.itemPosition);
    }
}
