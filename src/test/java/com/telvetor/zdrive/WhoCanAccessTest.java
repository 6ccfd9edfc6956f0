package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.NasStandIn;
import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class WhoCanAccessTest {

    static final String VIEWER = "viewer.i10@example.com";

    @Test
    public void viewerMovesToEditIsDeniedAndTheShareIsUnshared() throws Exception {
        StandIns stand = StandIns.get();
        CloudServer.Account viewer = account(stand, VIEWER);
        NasStandIn.Share share = stand.nas.addShare(stand.nas.volumes.get(0), "Team i10", "user-create");
        share.users.put(viewer.nickname, new String[]{"RO", viewer.email});
        try {
            WhoCanAccessActivity who = openWhoCanAccess(stand, "Team i10");
            LinearLayout viewList = who.findViewById(2131558828);
            assertEquals(VIEWER, ((TextView) viewList.getChildAt(0).findViewById(2131558987)).getText().toString());

            viewList.getChildAt(0).findViewById(2131558988).performClick();
            shadowOf(latestDialog()).clickOnItem(0);
            Flows.waitFor(() -> ((LinearLayout) who.findViewById(2131558831)).getChildCount() == 1);
            assertEquals("RW", share.users.get(viewer.nickname)[0]);

            ((LinearLayout) who.findViewById(2131558831)).getChildAt(0).findViewById(2131558988).performClick();
            shadowOf(latestDialog()).clickOnItem(1);
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Flows.waitFor(() -> !share.users.containsKey(viewer.nickname));

            who.onRemoveShareButtonClicked(null);
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Flows.waitFor(who::isFinishing);
            assertFalse(stand.nas.shares.containsKey("Team i10"));
            assertEquals(3, shadowOf(who).getResultCode());
        } finally {
            synchronized (stand.nas) {
                stand.nas.shares.remove("Team i10");
            }
        }
    }

    static CloudServer.Account account(StandIns stand, String email) throws Exception {
        synchronized (stand.cloud) {
            CloudServer.Account account = stand.cloud.accounts.get(email);
            return account != null ? account : stand.cloud.addAccount(email, "Passw0rd!", true);
        }
    }

    /** The share's folder from the share list, its permissions loaded, then the file list's "who can access". */
    static WhoCanAccessActivity openWhoCanAccess(StandIns stand, String shareName) throws Exception {
        SharePointListActivity list = SharePointListTest.openList(stand);
        Flows.waitFor(() -> SharePointListTest.names(list).contains(shareName));
        ViewGroup rows = list.findViewById(R.id.share_point_list);
        rows.getChildAt(SharePointListTest.names(list).indexOf(shareName)).performClick();
        FileListActivity files = Robolectric.buildActivity(FileListActivity.class, Flows.nextStarted(list)).setup().get();
        Flows.waitFor(() -> FileListActivity.getCanViewUsers(files).size() + FileListActivity.getCanEditUsers(files).size() > 0);
        shadowOf(files).clickMenuItem(R.id.action_share);
        Intent next = Flows.nextStarted(files);
        assertTrue(next.getComponent().getClassName().endsWith("WhoCanAccessActivity"));
        return Robolectric.buildActivity(WhoCanAccessActivity.class, next).setup().get();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
