package com.telvetor.zdrive;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.SharePoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import standin.NasStandIn;
import standin.StandIns;
import unnamed.CloudAccountApi;
import unnamed.Device;
import unnamed.DeviceCapacityItem;
import unnamed.LocalDatabase;
import unnamed.TaskExecutor;
import unnamed.TransferMode;
import unnamed.UserSession;

/**
 * What the screens before the file list leave behind for the file tests: the owner signed in (as
 * LoginActivity does), the NAS and its volume stored (as the NAS list stores them) and a share of the test's own
 * stored (as the share list stores it), each share a fresh folder on the NAS stand-in.
 */
final class NasFixture {

    private NasFixture() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static LocalDatabase db() {
        return LocalDatabase.getInstance(app());
    }

    /** Signs the owner in, then stores the NAS and the share, which is made anew on the stand-in. */
    static SharePoint share(String name) throws Exception {
        return share(name, StandIns.get().nas.volumes.get(0));
    }

    /** As share(name), with the share and its stored volume on the given volume. */
    static SharePoint share(String name, NasStandIn.Volume volume) throws Exception {
        noJobRunning();
        StandIns standIns = StandIns.get();
        UserSession.getInstance(app()).setUserInfo(
                CloudAccountApi.getInstance(app()).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        // The user has just touched the screen (onUserInteraction), so the session is fresh.
        UserSession.getInstance(app()).touchLastActionTime();
        Device nas = new Device();
        nas.setDeviceID(StandIns.NAS_ID);
        nas.setMacAddress(StandIns.NAS_ID);
        nas.setXmppAccount(standIns.nasJid);
        nas.setNasName("MyNAS");
        nas.setOwner(true);
        nas.setLastUpdatedTime("2024-01-01 00:00:00");
        db().saveNas(nas);
        db().saveVolume(new DeviceCapacityItem(volume.mountPoint, volume.name, volume.totalMb, 0, false, StandIns.NAS_ID));

        File dir = new File(volume.dir, name);
        deleteTree(dir);
        standIns.nas.addShare(volume, name, "user-create");
        db().deleteSharePointByNameAndDevice(name, StandIns.NAS_ID);
        SharePoint share = new SharePoint();
        share.setSharePointName(name);
        share.setDeviceID(StandIns.NAS_ID);
        share.setPathOnNAS(volume.mountPoint + "/" + name + "/");
        share.setPermission("RW");
        share.setShareType("user-create");
        share.setLastUpdatedTime("2024-01-01 00:00:00");
        share.setConnectionFine(true);
        return db().getSharePointById(db().saveShare(share));
    }

    /** The share's folder on the stand-in. */
    static File dir(String share) throws Exception {
        return StandIns.get().nas.shareDir(share);
    }

    /** The share's root folder as stored when its list was first opened. */
    static Component root(SharePoint share) {
        Component c = new Component().setComponentName(share.getSharePointName()).setFolder(true).setSharePoint(true)
                .setUpdated(true).setDeviceID(share.getDeviceID()).setParentID(-1L).setSharePointID(share.getId())
                .setPathOnNAS(share.getPathOnNAS()).setWebDAVPath("/webdav/" + share.getSharePointName() + "/")
                .setPermission("RW").setSize(0L).setShareUserCount(0).setLastUpdatedTime("2024-01-01 00:00:00");
        return db().getComponentById(db().saveComponent(c));
    }

    /** A stored child of parent, as a listing stores it. */
    static Component child(Component parent, String name, boolean folder) {
        Component c = new Component().setComponentName(name).setFolder(folder).setSharePoint(false).setUpdated(true)
                .setDeviceID(parent.getDeviceID()).setParentID(parent.getId()).setSharePointID(-1L)
                .setPathOnNAS(parent.getPathOnNAS() + name + (folder ? "/" : ""))
                .setWebDAVPath(parent.getWebDAVPath() + name + (folder ? "/" : ""))
                .setPermission("RW").setSize(folder ? 0L : 5L).setShareUserCount(0)
                .setLastUpdatedTime("2024-01-01 00:00:00");
        return db().getComponentById(db().saveComponent(c));
    }

    /** The folder's list, as the share list opens it. */
    static FileListActivity openFolder(Component folder) {
        Intent intent = new Intent(app(), FileListActivity.class)
                .putExtra("parent_component", folder)
                .putExtra("xmpp_account", db().getNasByDeviceId(folder.getDeviceID()).getXmppAccount())
                .putExtra(BaseActivity.deviceIdExtra, folder.getDeviceID());
        return Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
    }

    /** The row of the folder's list that shows the name, once the listing has shown it. */
    static View rowOf(FileListActivity folder, String name) throws Exception {
        ViewGroup list = folder.findViewById(R.id.file_list_rv);
        View[] row = new View[1];
        Flows.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.component_title_text);
                if (title != null && name.equals(title.getText().toString())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * The app runs one screen job at a time and refuses another meanwhile; a screen an earlier
     * test left open may still be running one (a listing, a download). Waits for it to end.
     */
    static void noJobRunning() throws Exception {
        Field field = TaskExecutor.class.getDeclaredField("runningJobs");
        field.setAccessible(true);
        TaskExecutor executor = TaskExecutor.getInstance(app());
        Map<?, ?> running = (Map<?, ?>) field.get(executor);
        Flows.waitFor(() -> {
            synchronized (executor) {
                return !running.containsKey(TransferMode.UI);
            }
        });
    }
}
