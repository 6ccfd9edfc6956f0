package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.app.Activity;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import standin.StandInRunner;
import unnamed.FileType;

@RunWith(StandInRunner.class)
public class FileScreenTest {

    private static Intent open(Component parent, Component file) {
        return new Intent(NasFixture.app(), NASFileInfoActivity.class)
                .putExtra(NASFileInfoActivity.EXTRA_COMPONENT, file)
                .putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, parent)
                .putExtra(NASFileInfoActivity.EXTRA_ORDER, unnamed.ComponentOrderType.ComponentOrderType_A_TO_Z)
                .putExtra("xmpp_account", "nas@x")
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
    }

    @Test
    public void theFileTypeComesFromTheNameExtensionInAnyCase() throws Exception {
        Component root = NasFixture.root(NasFixture.share("FileTypes"));
        List<String> names = Arrays.asList("Photo.JPG", "clip.mkv", "song.m4a", "paper.pdf", "notes.TXT", "archive.zip", "README");
        List<FileType> types = Arrays.asList(FileType.IMAGE, FileType.VIDEO, FileType.AUDIO, FileType.PDF, FileType.TXT, FileType.OTHER, FileType.OTHER);
        for (int i = 0; i < names.size(); i++) {
            Component file = NasFixture.child(root, names.get(i), false);
            NASFileInfoActivity activity = Robolectric.buildActivity(NASFileInfoActivity.class, open(root, file)).create().get();
            assertEquals(names.get(i), types.get(i), NASFileInfoActivity.getFileType(activity));
        }
    }

    @Test
    public void aMovedFileIsStoredUnderItsNewFolderAndItsFavoriteFollows() throws Exception {
        Component root = NasFixture.root(NasFixture.share("MovedPath"));
        Component docs = NasFixture.child(root, "Docs", true);
        Component file = NasFixture.child(root, "a.txt", false);
        NasFixture.db().addFavorite(file, AccountInfo.getInstance().getUserId());
        Intent intent = new Intent(NasFixture.app(), MoveComponentActivity.class)
                .putExtra(MoveComponentActivity.EXTRA_COMPONENT, file)
                .putExtra(MoveComponentActivity.EXTRA_ROOT_COMPONENT, root)
                .putExtra(MoveComponentActivity.EXTRA_DESTINATION_DIR, docs.getWebDAVPath())
                .putExtra(MoveComponentActivity.EXTRA_PARENT_PATH_ON_NAS, docs.getPathOnNAS())
                .putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, docs)
                .putExtra(BaseActivity.deviceIdExtra, file.getDeviceID());
        MoveComponentActivity activity = Robolectric.buildActivity(MoveComponentActivity.class, intent).create().get();
        MoveComponentActivity.applyMove(activity, "/webdav/MovedPath/Docs/a.txt", docs.getPathOnNAS());
        Flows.waitFor(activity::isFinishing);

        Component moved = NasFixture.db().getComponentById(file.getId());
        assertEquals("/webdav/MovedPath/Docs/a.txt", moved.getWebDAVPath());
        assertEquals(docs.getPathOnNAS() + "a.txt", moved.getPathOnNAS());
        assertEquals(docs.getId(), moved.getParentID());
        Favorite favorite = NasFixture.db().findFavoriteForComponent(moved);
        assertEquals("a.txt", favorite.getComponentName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(moved.getWebDAVPath(), ((Component) shadowOf(activity).getResultIntent()
                .getParcelableExtra(MoveComponentActivity.EXTRA_COMPONENT)).getWebDAVPath());
    }

    @Test
    public void theFolderMenuShowsTheFolderInfo() throws Exception {
        Component root = NasFixture.root(NasFixture.share("FolderInfo"));
        Component docs = NasFixture.child(root, "Docs", true);
        Intent intent = new Intent(NasFixture.app(), FileListActivity.class)
                .putExtra("parent_component", docs)
                .putExtra(BaseActivity.deviceIdExtra, docs.getDeviceID());
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_folder_info);
        NASFolderInfoActivity info = Robolectric.buildActivity(NASFolderInfoActivity.class, Flows.nextStarted(list)).setup().get();
        assertEquals("Docs", ((android.widget.TextView) info.findViewById(R.id.fileinfo_title_text)).getText().toString());
        assertEquals("/FolderInfo/Docs/", ((android.widget.TextView) info.findViewById(R.id.fileinfo_size_text)).getText().toString());
        assertEquals("2024-01-01", ((android.widget.TextView) info.findViewById(R.id.fileinfo_location_text_hint)).getText().toString());
    }
}
