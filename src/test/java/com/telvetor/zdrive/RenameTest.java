/*
 * Exercises RenameActivity for a file in a folder of a share built with NasFixture. open passes
 * the parent, the file, an XMPP account, a session id and the device id as extras. errorFor types
 * a name, presses done, runs pending main-looper work and reads the error line, returning null
 * when it is hidden. One test checks the error for each rejected name; the other renames a
 * favorited file and checks both its favorite and a same-named favorite in another folder.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import standin.StandInRunner;

@RunWith(StandInRunner.class)
public class RenameTest {

    private static RenameActivity open(Component parent, Component file) {
        Intent intent = new Intent(NasFixture.app(), RenameActivity.class)
                .putExtra(RenameActivity.parentComponentExtra, parent)
                .putExtra(RenameActivity.componentExtra, file)
                .putExtra(RenameActivity.xmppAccountExtra, "nas@x")
                .putExtra(RenameActivity.sessionIdExtra, "1")
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
        return Robolectric.buildActivity(RenameActivity.class, intent).setup().get();
    }

    private static String errorFor(RenameActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.editText)).setText(name);
        activity.findViewById(R.id.rename_done_button).performClick();
        // Idling lets the click's posted work run before the error line is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView error = activity.findViewById(R.id.rename_error_text);
        // Null means no error was shown, which the favorites test treats as accepted.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void aTakenEmptySlashedOrSpacedNameShowsItsError() throws Exception {
        Component docs = NasFixture.child(NasFixture.root(NasFixture.share("RenameChecks")), "Docs", true);
        Component file = NasFixture.child(docs, "a.txt", false);
        // A sibling named b.txt makes that name taken when renaming a.txt.
        NasFixture.child(docs, "b.txt", false);
        RenameActivity activity = open(docs, file);
        // Each name fails a different check: taken by a sibling, containing a slash, starting with
        // a space, and empty.
        assertEquals(activity.getString(R.string.com_telvetor_zdrive_p2ptransfer_09), errorFor(activity, "b.txt"));
        assertEquals(activity.getString(R.string.com_telvetor_zdrive_componentnew_2), errorFor(activity, "x/y.txt"));
        assertEquals(activity.getString(R.string.com_telvetor_zdrive_fileupload_7), errorFor(activity, " c.txt"));
        assertEquals(activity.getString(R.string.com_telvetor_zdrive_componentrename_9), errorFor(activity, ""));
    }

    @Test
    public void aRenameMovesItsOwnFavoriteAndLeavesOneOfTheSameNameElsewhere() throws Exception {
        Component root = NasFixture.root(NasFixture.share("RenameFavs"));
        Component one = NasFixture.child(root, "One", true);
        Component two = NasFixture.child(root, "Two", true);
        Component file = NasFixture.child(one, "notes.txt", false);
        Component namesake = NasFixture.child(two, "notes.txt", false);
        // Both files are written to disk under the share's folder, so the rename has a real file
        // to move.
        for (String folder : new String[]{"One", "Two"}) {
            new File(NasFixture.dir("RenameFavs"), folder).mkdirs();
            Files.write(new File(NasFixture.dir("RenameFavs"), folder + "/notes.txt").toPath(), "hello".getBytes());
        }
        // Clearing all favorites first means the lookups below see only these two.
        NasFixture.db().deleteAllFavorites();
        NasFixture.db().addFavorite(file, AccountInfo.getInstance().getUserId());
        long namesakeFavorite = NasFixture.db().addFavorite(namesake, AccountInfo.getInstance().getUserId());

        RenameActivity activity = open(one, file);
        assertNull(errorFor(activity, "plans.txt"));
        Flows.waitFor(activity::isFinishing);
        // The file is renamed on disk inside its own folder One.
        assertTrue(new File(NasFixture.dir("RenameFavs"), "One/plans.txt").exists());
        assertNotNull(NasFixture.db().findFavoriteForComponent(NasFixture.db().getComponentById(file.getId())));
        // The namesake's favorite keeps its original path, so only the renamed file's favorite
        // moved.
        assertEquals(namesake.getPathOnNAS(), NasFixture.db().getFavoriteById(namesakeFavorite).getPathOnNas());
    }
}
