/*
 * Renames a share's root folder through RenameActivity and checks the result on both sides: the
 * share's key on the NAS and the share point's name in the local database. The finally removes
 * both names from the NAS's share map, so neither the old nor the new name outlives the test.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.SharePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class RenameShareTest {

    @Test
    public void aSharesRootIsRenamedOnTheNas() throws Exception {
        StandIns stand = StandIns.get();
        // The name is unique to this test, so the NAS's other shares are left alone.
        SharePoint share = NasFixture.share("Rename j14");
        Component root = NasFixture.root(share);
        try {
            // A share's root has no parent folder: the screen checks the name against the NAS's shares.
            Intent intent = new Intent(NasFixture.app(), RenameActivity.class)
                    .putExtra(RenameActivity.componentExtra, root)
                    .putExtra(RenameActivity.xmppAccountExtra, stand.nasJid)
                    .putExtra(RenameActivity.sessionIdExtra, "j14-rename")
                    .putExtra(BaseActivity.deviceIdExtra, root.getDeviceID());
            RenameActivity rename = Robolectric.buildActivity(RenameActivity.class, intent).setup().get();
            ((EditText) rename.findViewById(R.id.editText)).setText("Renamed j14");
            rename.findViewById(R.id.rename_done_button).performClick();
            // The screen finishes once the NAS has answered the rename.
            Flows.waitFor(rename::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
            assertFalse(stand.nas.shares.containsKey("Rename j14"));
            assertTrue(stand.nas.shares.containsKey("Renamed j14"));
            // The share point is looked up by its id, so the same row must now carry the new name.
            assertEquals("Renamed j14", NasFixture.db().getSharePointById(share.getId()).getSharePointName());
        } finally {
            // Locked on stand.nas, as the other edits of its share map in these tests are.
            synchronized (stand.nas) {
                stand.nas.shares.remove("Renamed j14");
                stand.nas.shares.remove("Rename j14");
            }
        }
    }
}
