/*
 * Fetches the device list from the activity's data manager and passes it through a chain of the
 * activity's static helpers. RefreshHandler runs it on a thread of its own. An ApiException,
 * IOException or JSONException is printed and ends the run before any helper is called.
 */
package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class ChooseNasLoadTask
	    implements Runnable {
	    final ChooseNasActivity activity;

	    ChooseNasLoadTask(ChooseNasActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void run() {
	        // Starts empty; a failed fetch stops here and leaves the saved list as it is.
	        ArrayList<DeviceRecord> records = new ArrayList<>();
	        records.clear();

	        try {
	            ArrayList<DeviceRecord> fetched = ChooseNasActivity.getDataManager(this.activity).getDeviceList();
	            records = fetched;
	        } catch (ApiException e) {
	            e.printStackTrace();
	            return;
	        } catch (IOException e) {
	            e.printStackTrace();
	            return;
	        } catch (JSONException e) {
	            e.printStackTrace();
	            return;
	        }

	        // The helpers run in a fixed order. Each of the first three takes the list the
	        // previous one returned, and the last four all receive the same flagged list.
	        ArrayList remote = ChooseNasActivity.filterRemote(this.activity, records);
	        ArrayList converted = ChooseNasActivity.convertRecordsStatic(this.activity, remote);
	        ArrayList flagged = ChooseNasActivity.keepFlagged(this.activity, converted);
	        ChooseNasActivity.persistListStatic(this.activity, flagged);
	        ChooseNasActivity.persistList(this.activity, flagged);
	        ChooseNasActivity.markConnectingAll(this.activity, flagged);
	        ChooseNasActivity.connectEachStatic(this.activity, flagged);
	    }
	}
