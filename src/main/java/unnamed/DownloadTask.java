/*
 * Holds one DOWNLOADTASK row as a ContentValues map whose keys match that table's column names. A
 * task starts empty, is filled from fields for a new download, or is read from a cursor's current
 * row; only the cursor path adds _id. Setters update the map and return the task for chaining, and
 * getters read it back. getId and getFileSizeInBytes return -1 when their key is absent.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadTask {
    private final ContentValues values;

    public DownloadTask() {
        values = new ContentValues();
    }

    /**
     * No _id is put here, so getId returns -1 for a task built this way.
     */
    public DownloadTask(String mDownloadLink, String fileName, long lastUpdatedTime, long transferBytes, long allBytes, int
            status, String mimeType, String userId, String xmppAccount, String downloadFilePath) {
        values = new ContentValues();
        values.put("downloadLink", mDownloadLink);
        values.put("fileName", fileName);
        values.put("lastUpdatedTime", lastUpdatedTime);
        values.put("transfer_bytes", transferBytes);
        values.put("file_size_in_bytes", allBytes);
        values.put("status", status);
        values.put("mimeType", mimeType);
        values.put("userID", userId);
        values.put("xmppAccount", xmppAccount);
        values.put("downloadFilePath",downloadFilePath);
    }

    /**
     * Reads the row the cursor is positioned on, and every listed column, _id included, must be in
     * the query's result.
     */
    public DownloadTask(Cursor cursor) {
        values = new ContentValues();
        values.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
        values.put("downloadLink", cursor.getString(cursor.getColumnIndex("downloadLink")));
        values.put("fileName", cursor.getString(cursor.getColumnIndex("fileName")));
        values.put("lastUpdatedTime", cursor.getLong(cursor.getColumnIndex("lastUpdatedTime")));
        values.put("transfer_bytes", cursor.getLong(cursor.getColumnIndex("transfer_bytes")));
        values.put("file_size_in_bytes", cursor.getLong(cursor.getColumnIndex("file_size_in_bytes")));
        values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
        values.put("mimeType", cursor.getString(cursor.getColumnIndex("mimeType")));
        values.put("userID", cursor.getString(cursor.getColumnIndex("userID")));
        values.put("xmppAccount", cursor.getString(cursor.getColumnIndex("xmppAccount")));
        values.put("downloadFilePath",cursor.getString(cursor.getColumnIndex("downloadFilePath")));

    }

    /**
     * Returns the backing map itself, not a copy, so changes made through it show up in the
     * getters.
     */
    public ContentValues getValues() {
        return values;
    }

    public DownloadTask setStatus(int dlStatus) {
        values.put("status", dlStatus);
        return this;
    }

    public DownloadTask setLastUpdatedTime(long lastUpdatedTime) {
        values.put("lastUpdatedTime", lastUpdatedTime);
        return this;
    }

    public DownloadTask setFileName(String setFileName) {
        values.put("fileName", setFileName);
        return this;
    }

    public long getId() {
        return (values.get("_id") == null) ? -1 : values.getAsLong("_id");
    }

    public DownloadTask setTransferBytes(long transferBytes) {
        values.put("transfer_bytes", transferBytes);
        return this;
    }

    public DownloadTask setFileSizeInBytes(long fileSizeInBytes) {
        values.put("file_size_in_bytes", fileSizeInBytes);
        return this;
    }

    public String getDownloadLink() {
        return values.getAsString("downloadLink");
    }

    public String getFileName() {
        return values.getAsString("fileName");
    }

    /**
     * The stored value is unboxed, so this, getTransferBytes and getStatus throw
     * NullPointerException on a task missing that key, such as one from the empty constructor.
     */
    public long getLastUpdatedTime() {
        return values.getAsLong("lastUpdatedTime");
    }

    public long getTransferBytes() {
        return values.getAsLong("transfer_bytes");
    }

    /**
     * Unlike getTransferBytes, a missing size yields -1 instead of an exception.
     */
    public long getFileSizeInBytes() {
        Long fileSizeInBytes = values.getAsLong("file_size_in_bytes");
        if (fileSizeInBytes == null) {
            return -1;
        }
        return fileSizeInBytes;
    }

    public int getStatus() {
        return values.getAsInteger("status");
    }

    public String getDownloadFilePath() {
        return values.getAsString("downloadFilePath");
    }

    /**
     * Status 0 is running and 1 is waiting. The table default for status is 1, so inserts without a
     * status wait.
     */
    public boolean isRunning() {
        return getStatus() == 0;
    }

    public boolean isWaiting() {
        return 1 == getStatus();
    }

    public String getXmppAccount() { return values.getAsString("xmppAccount"); }


}
