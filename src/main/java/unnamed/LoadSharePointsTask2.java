package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class LoadSharePointsTask2
	    implements Runnable {
	    final ChooseNasActivity activity;

	    LoadSharePointsTask2(ChooseNasActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void run() {
	        // Starts empty, so a failed fetch goes on with no records.
	        ArrayList<DeviceRecord> records = new ArrayList<>();
	        records.clear();

	        try {
	            ArrayList<DeviceRecord> fetched = ChooseNasActivity.getDataManager(this.activity).getDeviceList();
	            records = fetched;
	        } catch (ApiException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }

	        // Keeps remote records, converts them, keeps the flagged ones, saves them two ways,
	        // then marks and connects each.
	        ArrayList remote = ChooseNasActivity.filterRemote(this.activity, records);
	        ArrayList converted = ChooseNasActivity.convertRecordsStatic(this.activity, remote);
	        ArrayList flagged = ChooseNasActivity.keepFlagged(this.activity, converted);
	        ChooseNasActivity.persistListStatic(this.activity, flagged);
	        ChooseNasActivity.persistList(this.activity, flagged);
	        ChooseNasActivity.markConnectingAll(this.activity, flagged);
	        ChooseNasActivity.connectEachStatic(this.activity, flagged);
	    }
	}
