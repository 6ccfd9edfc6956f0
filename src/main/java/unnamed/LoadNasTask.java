/*
 * Loads the NAS devices saved in the local database, keeps the supported ones that pass
 * keepFlagged, persists that list, marks them all connecting and connects each. Any exception in
 * the chain is printed, and every step after it is skipped.
 */
package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

import java.util.ArrayList;

public class LoadNasTask
    implements Runnable {
    final ChooseNasActivity activity;

    private LoadNasTask(ChooseNasActivity activity) {
        this.activity = activity;
    }

    public LoadNasTask(ChooseNasActivity activity, ChooseNasItemListener itemListener) {
        this(activity);
    }

    @Override
    public void run() {
        try {
            ArrayList emptyList = new ArrayList();
            emptyList.clear();
            ArrayList<Device> devices = ChooseNasActivity.getDatabase(this.activity).getAllNas();
            ArrayList supported = ChooseNasActivity.filterSupported(this.activity, devices);
            ArrayList flagged = ChooseNasActivity.keepFlagged(this.activity, supported);
            ChooseNasActivity.persistList(this.activity, flagged);
            ChooseNasActivity.markConnectingAll(this.activity, flagged);
            ChooseNasActivity.connectEachStatic(this.activity, flagged);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
