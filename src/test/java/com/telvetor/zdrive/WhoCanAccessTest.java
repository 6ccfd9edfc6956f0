/*
 * Checks WhoCanAccessActivity against a share added to the NAS held by StandIns, which
 * openWhoCanAccess reaches through the share list and the folder's share menu. The first test
 * moves a viewer to the edit list, removes them, then removes the whole share. The second checks
 * how entries split between the two lists and that a public share's button sends a link the
 * CloudServer made. Each test removes its share in finally while holding the NAS object's lock, so
 * a failure does not leave it behind for other tests, and the cloud's maps are read under the
 * cloud's own lock.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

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
        // Share users are keyed by nickname, each mapped to a permission string and an address,
        // and the address is what the row shows.
        share.users.put(viewer.nickname, new String[]{"RO", viewer.email});
        try {
            WhoCanAccessActivity who = openWhoCanAccess(stand, "Team i10");
            LinearLayout viewList = who.findViewById(2131558828);
            assertEquals(VIEWER, ((TextView) viewList.getChildAt(0).findViewById(2131558987)).getText().toString());

            // The row's button opens a dialog whose item 0 moves the user across; the wait is on
            // the other layout gaining a row.
            viewList.getChildAt(0).findViewById(2131558988).performClick();
            shadowOf(latestDialog()).clickOnItem(0);
            Flows.waitFor(() -> ((LinearLayout) who.findViewById(2131558831)).getChildCount() == 1);
            // The move must reach the share on the NAS, not just the screen, so the stored
            // permission has to become RW.
            assertEquals("RW", share.users.get(viewer.nickname)[0]);

            ((LinearLayout) who.findViewById(2131558831)).getChildAt(0).findViewById(2131558988).performClick();
            // Item 1 then asks for removal, and the dialog it raises is confirmed with its
            // negative button.
            shadowOf(latestDialog()).clickOnItem(1);
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Flows.waitFor(() -> !share.users.containsKey(viewer.nickname));

            // The handler is called directly with a null view.
            who.onRemoveShareButtonClicked(null);
            latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Flows.waitFor(who::isFinishing);
            assertFalse(stand.nas.shares.containsKey("Team i10"));
            // Once the share is gone, the screen finishes with result code 3.
            assertEquals(3, shadowOf(who).getResultCode());
        } finally {
            synchronized (stand.nas) {
                stand.nas.shares.remove("Team i10");
            }
        }
    }

    @Test
    public void permissionsSplitIntoViewAndEditAndAStarMakesTheSharePublic() throws Exception {
        StandIns stand = StandIns.get();
        NasStandIn.Share share = stand.nas.addShare(stand.nas.volumes.get(0), "Open j14", "user-create");
        // The "*" entry, which has an empty address, shows in neither layout: each layout holds
        // only its one named user.
        share.users.put("*", new String[]{"RO", ""});
        share.users.put("u-view-j14", new String[]{"RO", "view.j14@example.com"});
        share.users.put("u-edit-j14", new String[]{"RW", "edit.j14@example.com"});
        try {
            WhoCanAccessActivity who = openWhoCanAccess(stand, "Open j14");
            LinearLayout viewList = who.findViewById(2131558828);
            LinearLayout editList = who.findViewById(2131558831);
            assertEquals(1, viewList.getChildCount());
            assertEquals("view.j14@example.com", ((TextView) viewList.getChildAt(0).findViewById(2131558987)).getText().toString());
            assertEquals(1, editList.getChildCount());
            assertEquals("edit.j14@example.com", ((TextView) editList.getChildAt(0).findViewById(2131558987)).getText().toString());
            // A public share's users are not managed one by one; its share button mails its public link.
            assertEquals(View.GONE, viewList.getChildAt(0).findViewById(2131558988).getVisibility());
            who.findViewById(R.id.who_can_access_share_button).performClick();
            Intent chooser = Flows.nextStarted(who);
            // The share text sits in the intent that the chooser wraps.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            String url = null;
            synchronized (stand.cloud) {
                // Finds the link the cloud made for this share by its target value; if several
                // match, the last one wins.
                for (Map.Entry<String, String> made : stand.cloud.shareLinks.entrySet()) {
                    if (made.getValue().equals(StandIns.NAS_ID + "/Open j14/1/5")) {
                        url = made.getKey();
                    }
                }
            }
            assertTrue(text, url != null && text.contains(url));
        } finally {
            synchronized (stand.nas) {
                stand.nas.shares.remove("Open j14");
            }
        }
    }

    /**
     * Returns the existing account for the address or adds one with a fixed password, holding the
     * cloud's lock so the lookup and the add are not interleaved with other access.
     */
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
        // The share menu is used only after the folder holds at least one view or edit user.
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
