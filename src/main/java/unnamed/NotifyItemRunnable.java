package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

/**
 * Tells the activity's list adapter that the row at the stored position changed so it is redrawn.
 * This is adapter work, so it runs on the UI thread.
 */
public class NotifyItemRunnable
    implements Runnable {
    final ChooseNasActivity activity;
    final int position;

    public NotifyItemRunnable(ChooseNasActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ChooseNasActivity.getAdapter(this.activity).notifyItemChanged(this.position);
    }
}
