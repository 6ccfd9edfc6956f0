/*
 * Tap handler for one share point row that opens FileListActivity for it. It looks up the stored
 * copy by name and device and swaps it in for a share point without a stored id. It takes the
 * device from the same group index and passes the share point, account, device id and a volume
 * flag in the bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

class SharePointClickListener implements View.OnClickListener {
    final SharePointRowsRunnable runnable;
    final SharePoint sharePoint;
    /**
     * The group's own list, shared with SharePointRowsRunnable, so the replacement below changes
     * that list for everyone holding it.
     */
    final ArrayList points;
    final int index;
    final int groupIndex;

    SharePointClickListener(SharePointRowsRunnable runnable,
                            SharePoint sharePoint,
                            ArrayList points,
                            int index,
                            int groupIndex) {
        this.runnable = runnable;
        this.sharePoint = sharePoint;
        this.points = points;
        this.index = index;
        this.groupIndex = groupIndex;
    }

    public void onClick(View v) {
        Intent intent = new Intent(runnable.activity, FileListActivity.class);
        Bundle bundle = new Bundle();

        SharePoint updated = NASListActivity.getStore(runnable.activity)
                .getSharePointByNameAndDevice(sharePoint.getSharePointName(), sharePoint.getDeviceID());

        // A share point without a stored id is replaced by its stored copy.
        if (sharePoint.getId() == -1L) {
            // The group's list entry is replaced, and a stored copy is also the share point passed
            // on below.
            points.set(index, updated);
        }

        // The share item list must have an entry at groupIndex, matching the group the share point
        // came from.
        Device device = NASListActivity.getShareItems(runnable.activity).get(groupIndex);

        // For id -1 with a stored copy, the copy is sent; for id -1 without one, or for any other
        // id, the original is sent.
        bundle.putParcelable("share_point_for_file_list", sharePoint.getId() == -1L && updated != null ? updated : sharePoint);
        bundle.putString("xmpp_account", device.getXmppAccount());
        bundle.putString(BaseActivity.deviceIdExtra, device.getDeviceID());
        bundle.putBoolean("is_get_volume", true);

        intent.putExtras(bundle);
        runnable.activity.startActivity(intent);
    }
}
