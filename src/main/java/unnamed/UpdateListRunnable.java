package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

import java.util.ArrayList;

/**
 * Hands the stored list to the activity's adapter through setItems when run. As adapter work, it
 * belongs on the UI thread.
 */
public class UpdateListRunnable
    implements Runnable {
    final ChooseNasActivity activity;
    final ArrayList items;

    public UpdateListRunnable(ChooseNasActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        ChooseNasActivity.getAdapter(this.activity).setItems(this.items);
    }
}
