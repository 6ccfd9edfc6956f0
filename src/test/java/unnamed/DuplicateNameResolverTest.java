/*
 * Checks DuplicateNameResolver.resolveFileName against folder listings built by listing(). A free
 * target path comes back unchanged. A taken one gets the lowest "(n)" suffix not already in use,
 * placed before the extension when the file name has one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DuplicateNameResolverTest {

    private static List<ComponentResponse> listing(String... paths) {
        List<ComponentResponse> entries = new ArrayList<>();
        for (String path : paths) {
            // Entries whose path ends in "/" are marked as folders; every entry has size 1 and
            // null for the remaining fields.
            entries.add(new ComponentResponse(path, null, path.endsWith("/"), 1L, null, null));
        }
        return entries;
    }

    @Test
    public void anUploadTakesTheFirstFreeCopyNumber() {
        String target = "/webdav/Public/x.jpg";
        assertEquals(target, DuplicateNameResolver.resolveFileName(listing("/webdav/Public/", "/webdav/Public/y.jpg"), target));
        assertEquals("/webdav/Public/x(1).jpg", DuplicateNameResolver.resolveFileName(listing("/webdav/Public/x.jpg"), target));
        // x.jpg, x(1).jpg and x(3).jpg are all taken, so the free number 2 is used rather than 4.
        assertEquals("/webdav/Public/x(2).jpg", DuplicateNameResolver.resolveFileName(
                listing("/webdav/Public/x.jpg", "/webdav/Public/x(1).jpg", "/webdav/Public/x(3).jpg"), target));
        // Other names that merely start alike, or another extension, are no copies of x.jpg.
        assertEquals(target, DuplicateNameResolver.resolveFileName(
                listing("/webdav/Public/x.jpg.bak", "/webdav/Public/xy.jpg", "/webdav/Public/x.png"), target));
        // A name without an extension gets the suffix at its very end.
        assertEquals("/webdav/Public/notes(1)", DuplicateNameResolver.resolveFileName(listing("/webdav/Public/notes"), "/webdav/Public/notes"));
        // A dot in a folder's name is no extension of the file.
        assertEquals("/webdav/my.dir/notes(1)", DuplicateNameResolver.resolveFileName(listing("/webdav/my.dir/notes"), "/webdav/my.dir/notes"));
    }
}
