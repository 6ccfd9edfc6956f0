/*
 * Calls FileListActivity's static list helpers directly on Component lists built by `item`,
 * passing a null or unstarted activity where a context is taken, and compares the resulting
 * results or name orders.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import com.telvetor.zdrive.db.model.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInRunner;
import unnamed.NameCheckResult;

/** The rules the folder list rests on: the new-name checks, the three sort orders, what is shown. */
@RunWith(StandInRunner.class)
public class FileListRulesTest {

    private static Component item(String name, boolean folder, String time) {
        // An empty time string is used where a test does not depend on order by time.
        return new Component().setComponentName(name).setFolder(folder).setLastUpdatedTime(time);
    }

    private static List<String> names(List<Component> items) {
        List<String> names = new ArrayList<>();
        for (Component c : items) {
            names.add(c.getComponentName());
        }
        return names;
    }

    @Test
    public void aNewFolderNameIsCheckedAgainstTheFoldersAndItsForm() {
        // The activity is only constructed, not created, and serves as the context the name check
        // takes.
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class).get();
        ArrayList<Component> folders = new ArrayList<>(Arrays.asList(item("Docs", true, "")));
        // A name of 256 characters gives INVALID_NAME below.
        char[] longName = new char[256];
        Arrays.fill(longName, 'x');
        // "Docs" is taken, yet "docs" passes, so the taken-name check is case-sensitive. A
        // trailing space is refused with SPACE_INVALID.
        assertEquals(NameCheckResult.NAME_TAKEN, FileListActivity.validateComponentName(activity, "Docs", folders));
        assertEquals(NameCheckResult.NAME_EMPTY, FileListActivity.validateComponentName(activity, "", folders));
        assertEquals(NameCheckResult.FORMAT_INVALID, FileListActivity.validateComponentName(activity, "a/b", folders));
        assertEquals(NameCheckResult.INVALID_NAME, FileListActivity.validateComponentName(activity, new String(longName), folders));
        assertEquals(NameCheckResult.SPACE_INVALID, FileListActivity.validateComponentName(activity, "New ", folders));
        assertEquals(NameCheckResult.SUCCESS, FileListActivity.validateComponentName(activity, "docs", folders));
    }

    @Test
    public void sortOrdersIgnoreCaseAndNewestComesFirst() {
        ArrayList<Component> files = new ArrayList<>(Arrays.asList(
                item("b.txt", false, "2024-01-02 10:00:00"), item("A.txt", false, "2024-01-03 10:00:00"),
                item("a.txt", false, "2024-01-01 10:00:00"), item("C.txt", false, "2024-01-03 10:00:00")));
        // The A to Z order ignores case, so C.txt follows b.txt.
        assertEquals(Arrays.asList("a.txt", "A.txt", "b.txt", "C.txt"), names(FileListActivity.sortComponents(null, files)));
        // This helper gives the reverse order, Z to A.
        assertEquals(Arrays.asList("C.txt", "b.txt", "A.txt", "a.txt"), names(FileListActivity.removeHiddenComponents(null, files)));
        // This helper gives newest first: A.txt and C.txt share the latest time, then b.txt, then
        // a.txt.
        assertEquals(Arrays.asList("A.txt", "C.txt", "b.txt", "a.txt"), names(FileListActivity.filterFolderItems(null, files)));
    }

    @Test
    public void dotEntriesAreHiddenAndFoldersComeBeforeFiles() {
        ArrayList<Component> listed = new ArrayList<>(Arrays.asList(item(".thumb", true, ""), item("b.txt", false, ""),
                item("Zip", true, ""), item(".hidden", false, ""), item("a.txt", false, ""), item("Apps", true, "")));
        // Going by the final result, this step drops the two dot-prefixed entries, .thumb and
        // .hidden.
        ArrayList<Component> shown = FileListActivity.filterFoldersOnly(null, listed);
        // Folders and files are sorted separately, then merged with the folders first, giving
        // Apps, Zip, a.txt, b.txt.
        ArrayList<Component> merged = FileListActivity.mergeLists(null,
                FileListActivity.sortComponents(null, FileListActivity.filterFolders(null, shown)),
                FileListActivity.sortComponents(null, FileListActivity.showComponents(null, shown)));
        assertEquals(Arrays.asList("Apps", "Zip", "a.txt", "b.txt"), names(merged));
    }
}
