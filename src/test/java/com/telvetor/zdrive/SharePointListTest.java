/*
 * Tests the share list screen for the owned NAS and the screens reached from it. open signs in,
 * removes the NAS's stored shares, saves the NAS as the NAS list stores it and starts
 * SharePointListActivity with its extras; openList does so with update mode off. names reads the
 * share names on screen, while shareNames and newestFirst compute expected orders from the NAS's
 * share map under its lock. Each test adds shares, volumes or an upgrade item to stand.nas and
 * removes them in finally, so later tests see the NAS as before.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.telvetor.zdrive.db.model.SharePoint;

import standin.NasStandIn;
import standin.StandInRunner;
import standin.StandIns;
import unnamed.CloudAccountApi;
import unnamed.Device;
import unnamed.LocalDatabase;
import unnamed.UserSession;

@RunWith(StandInRunner.class)
public class SharePointListTest {

    @Test
    public void listShowsTheNasSharesRefreshesSortsAndOpensOne() throws Exception {
        StandIns stand = StandIns.get();
        SharePointListActivity activity = openList(stand);
        // The first load shows every share on the NAS, A to Z.
        Flows.waitFor(() -> names(activity).equals(shareNames(stand)));

        NasStandIn.Volume volume = stand.nas.volumes.get(0);
        File dir = new File(volume.dir, "Archive 2015");
        dir.mkdirs();
        // A fixed modification time keeps this share's place in the age order the same on every
        // run.
        dir.setLastModified(1420070400000L);
        stand.nas.addShare(volume, "Archive 2015", "user-create");
        try {
            // A refresh asks the NAS again, so the new share appears without reopening the screen.
            activity.onRefresh();
            Flows.waitFor(() -> names(activity).equals(shareNames(stand)));

            activity.findViewById(R.id.sort_z_to_a_button).performClick();
            // Reversing a copy of the A-to-Z names gives the expected Z-to-A order.
            List<String> zToA = shareNames(stand);
            Collections.reverse(zToA);
            assertEquals(zToA, names(activity));
            activity.findViewById(R.id.sort_oldest_button).performClick();
            // After this tap the list is expected in the order newestFirst computes.
            assertEquals(newestFirst(stand), names(activity));
            activity.findViewById(R.id.sort_a_to_z_button).performClick();
            assertEquals(shareNames(stand), names(activity));

            ((ViewGroup) activity.findViewById(R.id.share_point_list)).getChildAt(0).performClick();
            Intent next = Flows.nextStarted(activity);
            assertEquals(FileListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(shareNames(stand).get(0), next.getStringExtra("name"));
        } finally {
            synchronized (stand.nas) {
                stand.nas.shares.remove("Archive 2015");
            }
        }
    }

    @Test
    public void eachShareItemIsStoredAsTheNasReportsIt() throws Exception {
        StandIns stand = StandIns.get();
        NasStandIn.Volume volume = stand.nas.volumes.get(0);
        // The ampersand and angle brackets must come back whole through the XML of the XMPP reply
        // into the stored name.
        NasStandIn.Share share = stand.nas.addShare(volume, "R&D <j14>", "pre-defined");
        // Two users, one read-only and one read-write; the stored share is expected with
        // permission RW and a user count of 2.
        share.users.put("u-a-j14", new String[]{"RO", "a.j14@example.com"});
        share.users.put("u-b-j14", new String[]{"RW", "b.j14@example.com"});
        try {
            SharePointListActivity list = openList(stand);
            Flows.waitFor(() -> names(list).contains("R&D <j14>"));
            SharePoint stored = LocalDatabase.getInstance(list).getSharePointByNameAndDevice("R&D <j14>", StandIns.NAS_ID);
            // The stored path is the volume's mount point, the share name and a trailing slash.
            assertEquals(volume.mountPoint + "/R&D <j14>/", stored.getPathOnNAS());
            assertEquals("pre-defined", stored.getShareType());
            assertEquals("RW", stored.getPermission());
            assertEquals(2, stored.getShareUserCount());
            // The NAS's time (an ISO 8601 offset) as the same instant in the phone's time.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(share.lastModified), stored.getLastUpdatedTime());
        } finally {
            synchronized (stand.nas) {
                stand.nas.shares.remove("R&D <j14>");
            }
        }
    }

    @Test
    public void storageInfoShowsEachVolumesUsedAndTotalSize() throws Exception {
        StandIns stand = StandIns.get();
        // The size 8192 is expected to show as 8 GB, with the 2 MB file below as its used space.
        NasStandIn.Volume volume = stand.nas.addVolume("Volume8", 8192);
        try (RandomAccessFile file = new RandomAccessFile(new File(volume.dir, "two-mb.bin"), "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        // Past 214,748 MB used, used times 10000 no longer fits in an int.
        NasStandIn.Volume large = stand.nas.addVolume("Volume600", 600 * 1024);
        try (RandomAccessFile file = new RandomAccessFile(new File(large.dir, "sparse.bin"), "rw")) {
            // 500 GB used is 512,000 MB; times 10000 that is 5,120,000,000, past the int limit of
            // 2,147,483,647.
            file.setLength(500L * 1024 * 1024 * 1024);
        }
        try {
            SharePointListActivity list = openList(stand);
            // Waits until the share list has stored the new volume, so the storage screen has it
            // to show.
            Flows.waitFor(() -> LocalDatabase.getInstance(list).getVolume(StandIns.NAS_ID, volume.mountPoint) != null);
            list.findViewById(R.id.storage_info_button).performClick();
            StorageInfoActivity info = Robolectric.buildActivity(StorageInfoActivity.class, Flows.nextStarted(list)).setup().get();

            assertEquals("MyNAS", ((TextView) info.findViewById(R.id.titleView)).getText().toString());
            ListView rows = info.findViewById(R.id.progressListView);
            List<String> sizes = new ArrayList<>();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                sizes.add(((TextView) row.findViewById(R.id.storage_row_size)).getText().toString());
                if (sizes.get(i).equals("500 GB / 600 GB")) {
                    // The bar counts in ten-thousandths: 500 / 600 = 0.8333, so 8333.
                    assertEquals(8333, ((ProgressBar) row.findViewById(R.id.storage_row_progress)).getProgress());
                }
            }
            assertTrue(sizes.toString(), sizes.contains("2 MB / 8 GB") && sizes.contains("500 GB / 600 GB"));
        } finally {
            synchronized (stand.nas) {
                stand.nas.volumes.remove(volume);
                stand.nas.volumes.remove(large);
            }
            // Deletes the 500 GB file so it does not stay on the volume's disk after the test.
            new File(large.dir, "sparse.bin").delete();
        }
    }

    @Test
    public void agentUpgradeInUpdateModeUpgradesTheNasAgent() throws Exception {
        StandIns stand = StandIns.get();
        stand.nas.upgradeItem = "agent";
        try {
            // Update mode on, with the NAS reporting an agent upgrade item, makes the list offer
            // the upgrade.
            SharePointListActivity list = open(stand, true);
            Flows.waitFor(() -> dialogSaying(list.getString(R.string.agent_upgrade_available)) != null);
            dialogSaying(list.getString(R.string.agent_upgrade_available)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Flows.waitFor(() -> dialogSaying(list.getString(R.string.upgrade_started)) != null);
            // The NAS clears its upgrade item once the upgrade has been started.
            assertEquals("none", stand.nas.upgradeItem);
        } finally {
            stand.nas.upgradeItem = "none";
        }
    }

    /** The alert dialog shown with this message, or null. */
    static AlertDialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Unlike shownDialog in NasVolumeAndUpgradeTest, a dialog no longer showing still
            // matches here.
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Signed in as the NAS's owner, with the NAS stored as the NAS list stores it, its row opens the share list. */
    static SharePointListActivity openList(StandIns stand) throws Exception {
        return open(stand, false);
    }

    static SharePointListActivity open(StandIns stand, boolean updateMode) throws Exception {
        Context app = signIn();
        // Stored shares are shown without asking the NAS (a swipe asks): none are kept from earlier tests.
        LocalDatabase.getInstance(app).deleteSharePointsByDevice(StandIns.NAS_ID);
        // Saved as owned and with the NAS's XMPP account, so the screen can reach the NAS.
        LocalDatabase.getInstance(app).saveNas(new Device().setDeviceID(StandIns.NAS_ID).setMacAddress(StandIns.NAS_ID)
                .setXmppAccount(stand.nasJid).setNasName("MyNAS").setOwner(true));
        Intent intent = new Intent(app, SharePointListActivity.class)
                .putExtra(SharePointListActivity.nasNameExtra, "MyNAS")
                .putExtra(SharePointListActivity.deviceIdExtra, StandIns.NAS_ID)
                .putExtra(SharePointListActivity.ipExtra, StandIns.NAS_HOST)
                .putExtra(SharePointListActivity.xmppAccountExtra, stand.nasJid)
                .putExtra(SharePointListActivity.booleanFlagExtra, updateMode);
        return Robolectric.buildActivity(SharePointListActivity.class, intent).setup().get();
    }

    /** Signed in as the NAS's owner, just now. */
    static Context signIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh login and touch, so the session counts as just used when the screen opens.
        UserSession.getInstance(app).setUserInfo(CloudAccountApi.getInstance(app).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        UserSession.getInstance(app).touchLastActionTime();
        return app;
    }

    /** The shares the stand-in holds, A to Z. */
    static List<String> shareNames(StandIns stand) {
        List<String> names;
        synchronized (stand.nas) {
            // Copied under the lock, then sorted outside it.
            names = new ArrayList<>(stand.nas.shares.keySet());
        }
        // Case-insensitive, the order the screen's A-to-Z sort is expected to match.
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    /** The shares the stand-in holds, newest first (the reply carries whole seconds), then A to Z. */
    static List<String> newestFirst(StandIns stand) {
        List<NasStandIn.Share> shares;
        synchronized (stand.nas) {
            shares = new ArrayList<>(stand.nas.shares.values());
        }
        // Sorts on negated whole seconds, so newer comes first; two shares changed 0.2 s and 0.9 s
        // into the same second tie and fall back to the name.
        shares.sort(Comparator.comparingLong((NasStandIn.Share share) -> -share.lastModified.getTime() / 1000)
                .thenComparing(share -> share.name, String.CASE_INSENSITIVE_ORDER));
        List<String> names = new ArrayList<>();
        for (NasStandIn.Share share : shares) {
            names.add(share.name);
        }
        return names;
    }

    /** The share names the list shows, top to bottom. */
    static List<String> names(SharePointListActivity activity) {
        ViewGroup list = activity.findViewById(R.id.share_point_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's list_sharepoint_name text, in child order from top to bottom.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.list_sharepoint_name)).getText().toString());
        }
        return names;
    }
}
