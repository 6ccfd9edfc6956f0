package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

/**
 * Receives a NAS status value for one device row and hands it to ProgressUpdateRunnable on the UI
 * thread, which saves the device and redraws that row.
 */
public class ProgressCallback
    implements ProgressListener {
    final ChooseNasActivity activity;
    final Device item;
    final int itemPosition;

    public ProgressCallback(ChooseNasActivity activity, Device item, int itemPosition) {
        this.activity = activity;
        this.item = item;
        this.itemPosition = itemPosition;
    }

    @Override
    public void onProgress(int progress) {
        this.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }
}
