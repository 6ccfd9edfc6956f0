/*
 * Handles the result of a share-list request for one device. It saves any share points, marks the
 * device's share points as fetched in the database, and reports through the ProgressListener once
 * checkAvailable accepts the shared NasStatus. Success and error both set the charging-only flag
 * and the fetched flag before that check.
 */
package unnamed;

import com.telvetor.zdrive.db.model.SharePoint;
import com.telvetor.zdrive.settings.ChooseNasActivity;

import java.util.ArrayList;

public class ShareLoadCallback
    implements ShareListRequestCallback {
    final ChooseNasActivity activity;
    final Device device;
    final NasStatus options;
    final ProgressListener listener;

    public ShareLoadCallback(ChooseNasActivity activity, Device device,
        NasStatus options, ProgressListener listener) {
        this.activity = activity;
        this.device = device;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onUnavailable() {
        // Without a user token the user signs in again.
        this.activity.restartWithLogin();
    }

    @Override
    public void onError(int requestId, ErrorCode errorCode) {
        // On error the fetched flag is still set to true, so the device is recorded as fetched
        // although no share points were saved.
        this.options.setChargingOnly(true);
        ChooseNasActivity.getDatabase(this.activity)
            .setSharePointFetched(this.device.getDeviceID(), true);
        if(ChooseNasActivity.checkAvailable(this.activity, this.options)) {
            ChooseNasActivity.notifyStatusWithError(this.activity, this.options, errorCode, this.listener);
        }
    }

    @Override
    public void onShareList(int requestId, ArrayList<SharePoint> sharePoints) {
        ChooseNasActivity.saveSharePoints(this.activity, this.device.getDeviceID(), sharePoints);
        // The retry count is set to the number of share points returned, so an empty list stores
        // 0.
        this.options.setRetryCount(sharePoints.size());
        this.options.setChargingOnly(true);
        ChooseNasActivity.getDatabase(this.activity)
            .setSharePointFetched(this.device.getDeviceID(), true);
        if(ChooseNasActivity.checkAvailable(this.activity, this.options)) {
            ChooseNasActivity.notifyStatus(this.activity, this.options, this.listener);
        }
    }
}
