package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * What the phone's MediaStore holds, for the tests: rows of (file path, size) per table, served
 * (a table, or one row by its id) under the "media" authority once set up with Robolectric.setupContentProvider.
 */
public class MediaRows extends ContentProvider {

    public static final List<Object[]> images = new ArrayList<>();
    public static final List<Object[]> videos = new ArrayList<>();
    public static final List<Object[]> audio = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE});
        List<Object[]> rows = uri.getPath().contains("/images/") ? images : uri.getPath().contains("/video/") ? videos : audio;
        synchronized (rows) {
            // One item's uri (a picker's result) ends in its id: the row's place in its table, from 1.
            String id = uri.getLastPathSegment();
            for (int i = 0; i < rows.size(); i++) {
                if (!id.matches("\\d+") || Integer.parseInt(id) == i + 1) {
                    cursor.addRow(rows.get(i));
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
