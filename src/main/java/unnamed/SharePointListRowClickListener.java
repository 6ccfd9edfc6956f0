/*
 * Opens the file list for the share point at a fixed row position. It passes that share point, its
 * name, id and device id, the current XMPP account and session, and the folder path in one extras
 * bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

public class SharePointListRowClickListener implements View.OnClickListener {
    final SharePointListActivity activity;
    /**
     * Index into the list that getSharePoints returns at click time, not into a copy taken at
     * construction.
     */
    final int position;
    final String path;

    public SharePointListRowClickListener(SharePointListActivity activity, int position, String path) {
        this.activity = activity;
        this.position = position;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a fresh intent and bundle.
        Intent intent = new Intent(this.activity, FileListActivity.class);
        Bundle bundle = new Bundle();
        // The SharePoint is cast to Parcelable so it goes into the bundle whole.
        bundle.putParcelable("share_point_for_file_list",
                (Parcelable) SharePointListActivity.getSharePoints(this.activity).get(this.position));
        bundle.putString("name",
                SharePointListActivity.getSharePoints(this.activity).get(this.position).getSharePointName());

        bundle.putLong("id",
                SharePointListActivity.getSharePoints(this.activity).get(this.position).getId());

        // The device id comes from the share point itself, not from the activity.
        bundle.putString(BaseActivity.deviceIdExtra, SharePointListActivity.getSharePoints(
                this.activity).get(this.position).getDeviceID());

        // The NAS account and session id come from the current XMPP session, not from the time
        // this listener was built.
        bundle.putString("xmpp_account", SharePointListActivity.getXmppSession(this.activity).targetNas.jabberId);

        bundle.putString("session_id", SharePointListActivity.getXmppSession(this.activity).sessionId);
        bundle.putString("path", this.path);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        // Re-sorts the displayed list in the current order after the file list has been started.
        SharePointListActivity.sortDisplayedFor(this.activity);
    }
}
