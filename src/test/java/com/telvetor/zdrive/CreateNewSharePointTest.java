/*
 * Checks share creation in two ways: one test goes end to end, from the list's create button
 * through the create screen and back to the list, and the other checks each name error the create
 * screen shows before anything is sent. The end-to-end test adds a second volume to the NAS from
 * StandIns and removes it and the new share again in finally.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.SharePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import standin.NasStandIn;
import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class CreateNewSharePointTest {

    @Test
    public void shareCreatedOnTheChosenVolumeShowsInTheList() throws Exception {
        StandIns stand = StandIns.get();
        // A second volume, so a share appearing there proves the chosen volume is used and not the
        // first one.
        NasStandIn.Volume second = stand.nas.addVolume("Volume9", 2048);
        try {
            SharePointListActivity list = SharePointListTest.openList(stand);
            // The create button is used only once the list shows all of the NAS's shares.
            Flows.waitFor(() -> SharePointListTest.names(list).equals(SharePointListTest.shareNames(stand)));
            list.findViewById(R.id.create_share_point_button).performClick();
            Intent started = Flows.nextStarted(list);

            CreateNewSharePointActivity create = Robolectric.buildActivity(CreateNewSharePointActivity.class, started).setup().get();
            Spinner spinner = create.findViewById(R.id.sharePointSpinner);
            // The spinner fills asynchronously; selecting by the index in volumes relies on the
            // spinner listing volumes in that same order.
            Flows.waitFor(() -> spinner.getCount() == stand.nas.volumes.size());
            spinner.setSelection(stand.nas.volumes.indexOf(second));
            ((EditText) create.findViewById(R.id.sharePointNameEditText)).setText("Projects");
            create.findViewById(R.id.createShareButton).performClick();
            // Creation runs asynchronously; the screen finishing marks it done.
            Flows.waitFor(create::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
            // The share exists as a folder of that name inside the chosen volume's directory.
            assertTrue(new File(second.dir, "Projects").isDirectory());
            // Robolectric does not pass results between activities by itself, so the create
            // screen's result is handed to the list, which must then show the new share.
            shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(create).getResultIntent());
            Flows.waitFor(() -> SharePointListTest.names(list).contains("Projects"));
        } finally {
            // Removed while holding the nas lock, so the removal does not interleave with other
            // code synchronized on the same object.
            synchronized (stand.nas) {
                stand.nas.shares.remove("Projects");
                stand.nas.volumes.remove(second);
            }
        }
    }

    @Test
    public void nameCheckShowsEachError() throws Exception {
        ArrayList<SharePoint> shares = new ArrayList<>();
        // An existing share named Music, passed in the intent, is what makes that name taken.
        shares.add(new SharePoint().setSharePointName("Music"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNewSharePointActivity.class)
                .putParcelableArrayListExtra("share_point_list", shares)
                .putExtra("xmpp_account", "nas-none@" + StandIns.XMPP_DOMAIN).putExtra("session_id", "name-check");
        CreateNewSharePointActivity create = Robolectric.buildActivity(CreateNewSharePointActivity.class, intent).setup().get();

        assertEquals(create.getString(R.string.RC_FOLDER_NAME_EMPTY), errorFor(create, ""));
        assertEquals(create.getString(R.string.folder_taken), errorFor(create, "Music"));
        assertEquals(create.getString(R.string.starting_or_ending_space_is_not_allowed), errorFor(create, " Music2"));
        assertEquals(create.getString(R.string.starting_or_ending_space_is_not_allowed), errorFor(create, "Music2 "));
        // 254 copies of 'a' is a name too long, rejected as invalid.
        assertEquals(create.getString(R.string.webdav_error_folder_name_invalid), errorFor(create, new String(new char[254]).replace('\0', 'a')));
        // A name that passes while no volume is listed (this NAS never answers) is not sent.
        assertEquals(null, errorFor(create, "music"));
        // "music" differs from the taken "Music" only in case and got no error, so the taken check
        // tells case apart; getCreateDialog also stays null.
        assertEquals(null, CreateNewSharePointActivity.getCreateDialog(create));
    }

    /** Types the name, clicks create and returns the error shown, or null. */
    private static String errorFor(CreateNewSharePointActivity create, String name) {
        ((EditText) create.findViewById(R.id.sharePointNameEditText)).setText(name);
        create.findViewById(R.id.createShareButton).performClick();
        TextView error = create.findViewById(R.id.sharePointNameErrorText);
        // Only a visible error counts, so text left in a hidden error view from an earlier call is
        // not returned.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }
}
