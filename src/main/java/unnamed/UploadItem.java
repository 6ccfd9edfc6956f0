/*
 * Holds one upload record in a ContentValues map keyed by column names, built from a cursor row,
 * which includes _id, or from explicit values, which leave _id unset. Setters return the item so
 * calls can be chained, and getValues hands out the map itself, so changes to it show in the item.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class UploadItem {
	private final ContentValues values;

	public UploadItem(Cursor cursor) {
		values = new ContentValues();
		// _id is read only here; the argument constructor stores no id.
		values.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
		values.put("fileName", cursor.getString(cursor.getColumnIndex("fileName")));
		values.put("lastUpdatedTime", cursor.getLong(cursor.getColumnIndex("lastUpdatedTime")));
		values.put("localFilePath", cursor.getString(cursor.getColumnIndex("localFilePath")));
		values.put("mimeType", cursor.getString(cursor.getColumnIndex("mimeType")));
		values.put("transfer_bytes", cursor.getLong(cursor.getColumnIndex("transfer_bytes")));
		values.put("file_size_in_bytes", cursor.getLong(cursor.getColumnIndex("file_size_in_bytes")));
		values.put("status", cursor.getInt(cursor.getColumnIndex("status")));
		values.put("uploadLink", cursor.getString(cursor.getColumnIndex("uploadLink")));
		values.put("userID", cursor.getString(cursor.getColumnIndex("userID")));
		values.put("xmppAccount", cursor.getString(cursor.getColumnIndex("xmppAccount")));
	}

	/**
	 * Takes ten fields in this order and stores each under the same key the cursor constructor
	 * uses; with no id stored, getId reports -1.
	 */
	public UploadItem(String fileName, long lastUpdatedTime, String localFilePath, String mimetype,
					  long transferBytes, long fileSizeInBytes, int status, String uploadLink,
					  String userID, String xmppAccount) {
		values = new ContentValues();
		values.put("fileName", fileName);
		values.put("lastUpdatedTime", lastUpdatedTime);
		values.put("localFilePath", localFilePath);
		values.put("mimeType", mimetype);
		values.put("transfer_bytes", transferBytes);
		values.put("file_size_in_bytes", fileSizeInBytes);
		values.put("status", status);
		values.put("uploadLink", uploadLink);
		values.put("userID", userID);
		values.put("xmppAccount", xmppAccount);
	}

	public ContentValues getValues() {
		return values;
	}

	public UploadItem setStatus(int status) {
		values.put("status", status);
		return this;
	}

	public UploadItem setLastUpdatedTime(long lastUpdatedTime) {
		values.put("lastUpdatedTime", lastUpdatedTime);
		return this;
	}

	public UploadItem setFileName(String fileName) {
		values.put("fileName", fileName);
		return this;
	}

	public long getId() {
		// An item built from arguments has no _id key, so -1 is returned; a cursor item returns
		// its row id.
		return values.get("_id") == null ? -1 : values.getAsLong("_id");
	}

	public UploadItem setTransferBytes(long transferBytes) {
		values.put("transfer_bytes", transferBytes);
		return this;
	}

	public String getFileName() {
		return values.getAsString("fileName");
	}

	public long getLastUpdatedTime() {
		// Unboxes the stored Long; a missing key gives null and the unboxing throws
		// NullPointerException. The transfer, size and status getters unbox the same way.
		return values.getAsLong("lastUpdatedTime");
	}

	public String getLocalFilePath() {
		return values.getAsString("localFilePath");
	}

	public String getMimeType() {
		return values.getAsString("mimeType");
	}

	public long getTransferBytes() {
		return values.getAsLong("transfer_bytes");
	}

	public long getFileSizeInBytes() {
		return values.getAsLong("file_size_in_bytes");
	}

	public int getStatus() {
		return values.getAsInteger("status");
	}

	/**
	 * Status 0 means running and 1 means waiting. Any other code is neither.
	 */
	public boolean isRunning() {
		return getStatus() == 0;
	}

	public boolean isWaiting() {
		return 1 == getStatus();
	}

	public String getUploadLink() {
		return values.getAsString("uploadLink");
	}

	public String getXmppAccount() {
		return values.getAsString("xmppAccount");
	}
}
