/*
 * Walks a folder share from the folder's list through the who-can-access, naming and link-setting
 * screens to the system share chooser. Each screen is built from the Intent its predecessor
 * started, fetched with Flows.nextStarted. Along the way the test checks the new share on
 * stand.nas, the stored share point and the link recorded by stand.cloud. The finally block
 * removes both shares from stand.nas.shares under its lock, so they don't outlive this test even
 * when an assertion fails.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.telvetor.zdrive.db.model.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Map;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class FolderShareTest {

    @Test
    public void aFolderIsSharedAndItsLinkGoesToTheChooser() throws Exception {
        StandIns stand = StandIns.get();
        Component trip = NasFixture.child(NasFixture.root(NasFixture.share("Holidays j14")), "Trip", true);
        // The folder exists both as a stored component and as a real directory, so the new share
        // can point at it.
        new File(NasFixture.dir("Holidays j14"), "Trip").mkdir();
        try {
            // The folder as its row opens it in the share's list.
            Intent open = new Intent(NasFixture.app(), FileListActivity.class).putExtra("parent_component", trip)
                    .putExtra("xmpp_account", stand.nasJid).putExtra("session_id", "j14").putExtra("path", "/Holidays j14/Trip/");
            FileListActivity files = Robolectric.buildActivity(FileListActivity.class, open).setup().get();
            // The share item is added to the toolbar menu later than setup, so the test polls
            // until it exists.
            Flows.waitFor(() -> ((Toolbar) files.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share) != null);
            assertTrue(((Toolbar) files.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share).isVisible());
            shadowOf(files).clickMenuItem(R.id.action_share);
            WhoCanAccessActivity who = Robolectric.buildActivity(WhoCanAccessActivity.class, Flows.nextStarted(files)).setup().get();

            assertEquals(View.VISIBLE, who.findViewById(R.id.who_can_access_share_button).getVisibility());
            who.findViewById(R.id.who_can_access_share_button).performClick();
            FolderShareActivity name = Robolectric.buildActivity(FolderShareActivity.class, Flows.nextStarted(who)).setup().get();
            EditText nameEdit = name.findViewById(R.id.folder_share_name_edit);
            assertEquals("Trip", nameEdit.getText().toString());
            shadowOf(name).setCurrentFocus(nameEdit);   // the user taps the field and types
            nameEdit.setText("Trip j14");
            name.findViewById(R.id.folder_share_next_button).performClick();
            Intent setting = Flows.nextStarted(name);
            // The new share maps to the existing Trip folder rather than to a fresh directory.
            assertEquals(new File(NasFixture.dir("Holidays j14"), "Trip"), stand.nas.shareDir("Trip j14"));
            assertTrue(NasFixture.db().getSharePointByNameAndDevice("Trip j14", StandIns.NAS_ID) != null);

            FolderShareSettingActivity link = Robolectric.buildActivity(FolderShareSettingActivity.class, setting).setup().get();
            link.findViewById(R.id.folder_share_setting_layout_edit).performClick();
            // Taps the number option tagged "3".
            link.findViewById(R.id.folder_share_setting_number_button).findViewWithTag("3").performClick();
            link.findViewById(R.id.folder_share_setting_share_button).performClick();
            Intent chooser = Flows.nextStarted(link);
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            String url = null;
            // stand.cloud.shareLinks maps each link URL to what it points at, and it is read
            // holding the cloud's lock.
            synchronized (stand.cloud) {
                for (Map.Entry<String, String> made : stand.cloud.shareLinks.entrySet()) {
                    // The link is found by its value: NAS id, share name, then 2 and 3, where 3 is
                    // the option tapped above.
                    if (made.getValue().equals(StandIns.NAS_ID + "/Trip j14/2/3")) {
                        url = made.getKey();
                    }
                }
            }
            // The chooser text is the assertion message, so a failure shows what was shared.
            assertTrue(text, url != null && text.contains(url));
        } finally {
            synchronized (stand.nas) {
                stand.nas.shares.remove("Trip j14");
                stand.nas.shares.remove("Holidays j14");
            }
        }
    }
}
