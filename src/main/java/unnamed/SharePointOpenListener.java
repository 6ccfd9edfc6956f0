package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.SharePointListActivity;

/**
 * Opens the share point list for one device.
 */
public class SharePointOpenListener implements View.OnClickListener {
    final NASListActivity activity;
    final Device device;

    public SharePointOpenListener(NASListActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        String name = device.getName();
        // A null ID, IP or account becomes an empty string. The name is passed as is, so it may be
        // null.
        String deviceId = device.getDeviceId() != null ? device.getDeviceId() : "";
        String ip = device.getIp() != null ? device.getIp() : "";
        String xmpp = device.getXmppAccount() != null ? device.getXmppAccount() : "";

        Intent intent = new Intent(activity, SharePointListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SharePointListActivity.nasNameExtra, name);
        bundle.putString(SharePointListActivity.deviceIdExtra, deviceId);
        bundle.putString(SharePointListActivity.ipExtra, ip);
        bundle.putString(SharePointListActivity.xmppAccountExtra, xmpp);
        // This listener always passes false for this flag.
        bundle.putBoolean(SharePointListActivity.booleanFlagExtra, false);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
