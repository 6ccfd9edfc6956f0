/*
 * Opens a favorite from the favorites list, either in the file list or, when an index is given, in
 * the NAS file info screen. Both handlers turn the favorite's stored NAS path into a path relative
 * to its volume. They do this by dropping the longest mount point, among the device's volumes in
 * the database, that prefixes the path. Both also record the favorite's XMPP account on the
 * activity and then read it back into the intent. The indexed handler also looks up the favorite's
 * component and that component's parent, and passes the sort order and the index along.
 */
package unnamed;

import android.content.Intent;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FavoriteListActivity;
import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import java.util.ArrayList;

public class FavoriteClickHandler implements FavoriteClickListener {
    final FavoriteListActivity activity;

    public FavoriteClickHandler(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFavoriteClick(Favorite favorite) {
        Intent intet;
        // The whole path is kept when no mount point prefixes it.
        String path = favorite.getPathOnNas();
        ArrayList<DeviceCapacityItem> deviceCapacityItems = FavoriteListActivity.getDbHelper(this.activity).getVolumesByDevice(favorite.getDeviceID());
        FavoriteListActivity.setXmppAccount(this.activity, favorite.getXmppAccount());

        // strip the volume mount point so the path is relative to the volume
        int matchedLength = -1;
        int i;
        for (i = 0; i < deviceCapacityItems.size(); ++i) {
            if (deviceCapacityItems.get(i) != null) {
                String mountPoint = deviceCapacityItems.get(i).getMountPoint();
                // Only a leading mount point is removed, the longest that matches. For example,
                // "/v1/docs/a.txt" with mount "/v1" becomes "/docs/a.txt".
                if (favorite.getPathOnNas().startsWith(mountPoint) && mountPoint.length() > matchedLength) {
                    path = favorite.getPathOnNas().substring(mountPoint.length());
                    // Matching is a plain string prefix, so mount "/v" also prefixes "/v1/docs".
                    // Remembering the matched length lets "/v1" win in either order, which gives
                    // "/docs" and not "1/docs".
                    matchedLength = mountPoint.length();
                }
            }
        }

        intet = new Intent(this.activity, FileListActivity.class);
        intet.putExtra("favorite_item", favorite);
        intet.putExtra("xmpp_account", FavoriteListActivity.getXmppAccount(this.activity));
        // Derived from this handler's hash code, so it is the same for every click on this
        // handler.
        intet.putExtra("session_id", String.valueOf(this.hashCode()));
        intet.putExtra("isFromFavorite", true);
        intet.putExtra("path", path);
        intet.putExtra(BaseActivity.deviceIdExtra, favorite.getDeviceID());
        this.activity.startActivity(intet);
    }

    @Override
    public void onFavoriteClick(Favorite favorite, int index) {
        // The component is stored on the activity first, because the parent lookup and the extras
        // below read it back from there.
        FavoriteListActivity.setComponent(this.activity, FavoriteListActivity.getDbHelper(this.activity).findComponentByFavorite(favorite));
        String path = favorite.getPathOnNas();
        ArrayList<DeviceCapacityItem> deviceCapacityItems = FavoriteListActivity.getDbHelper(this.activity).getVolumesByDevice(favorite.getDeviceID());
        FavoriteListActivity.setXmppAccount(this.activity, favorite.getXmppAccount());

        // The same longest-prefix stripping as in the single-argument handler.
        int matchedLength = -1;
        for (int i = 0; i < deviceCapacityItems.size(); ++i) {
            if (deviceCapacityItems.get(i) != null) {
                String mountPoint = deviceCapacityItems.get(i).getMountPoint();
                if (favorite.getPathOnNas().startsWith(mountPoint) && mountPoint.length() > matchedLength) {
                    path = favorite.getPathOnNas().substring(mountPoint.length());
                    matchedLength = mountPoint.length();
                }
            }
        }

        Intent intent = new Intent(this.activity, NASFileInfoActivity.class);
        // An empty default component, which is sent as the parent when the lookup throws.
        Component component = new Component();

        try {
            // Any exception here leaves the empty default in place, and the screen still opens.
            component = FavoriteListActivity.getDbHelper(this.activity).getComponentById(FavoriteListActivity.getComponent(this.activity).getParentID());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        intent.putExtra(NASFileInfoActivity.EXTRA_FAVORITE_ITEM, favorite);
        intent.putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, component);
        intent.putExtra(NASFileInfoActivity.EXTRA_COMPONENT, FavoriteListActivity.getComponent(this.activity));
        intent.putExtra(NASFileInfoActivity.EXTRA_IS_FROM_FAVORITE, true);
        intent.putExtra(NASFileInfoActivity.EXTRA_ORDER, FavoriteListActivity.getSortOrder(this.activity));
        intent.putExtra("xmpp_account", FavoriteListActivity.getXmppAccount(this.activity));
        intent.putExtra(NASFileInfoActivity.EXTRA_INDEX, index);
        intent.putExtra("path", path);
        intent.putExtra("isFromFavorite", true);
        intent.putExtra(BaseActivity.deviceIdExtra, favorite.getDeviceID());
        this.activity.startActivity(intent);
    }
}
