/*
 * Opens the storage info screen with the activity's IP address, the current NAS XMPP account and
 * session id, the list name and the device id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.StorageInfoActivity;

public class StorageInfoClickListener implements View.OnClickListener {
    final SharePointListActivity activity;

    public StorageInfoClickListener(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, StorageInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ip_address_for_storage_info", SharePointListActivity.getIpAddress(this.activity));
        // The XMPP session is read at click time.
        bundle.putString("xmpp_account_for_storage_info", SharePointListActivity.getXmppSession(this.activity).targetNas.jabberId);
        intent.putExtra("session_id_for_storage_info", SharePointListActivity.getXmppSession(this.activity).sessionId);
        intent.putExtra("title_name_for_storage_info", SharePointListActivity.getListName(this.activity));
        intent.putExtra(BaseActivity.deviceIdExtra, this.activity.deviceId);
        // Merging the bundle adds its two keys to the extras already set on the intent; all five
        // keys differ, so none overwrites another.
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
