/*
 * Holds one INVITATIONLIST row in a ContentValues map keyed by that table's column names. A record
 * is either built empty and filled with chained setters, none of which sets _id, or read from a
 * cursor's current row with all eight columns. The string getters return null for keys never set.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class InvitationRecord {

    private final ContentValues values;

    public InvitationRecord() {
        values = new ContentValues();
    }

    /**
     * The cursor must be positioned on a row; acceptedTime is read and kept as a string even
     * though the column is declared DATETIME.
     */
    public InvitationRecord(Cursor cursor){
        values = new ContentValues();
        values.put("_id", cursor.getLong(cursor.getColumnIndex("_id")));
        values.put("sharePoint", cursor.getString(cursor.getColumnIndex("sharePoint")));
        values.put("permission", cursor.getString(cursor.getColumnIndex("permission")));
        values.put("acceptedUser", cursor.getString(cursor.getColumnIndex("acceptedUser")));;
        values.put("acceptedTime", cursor.getString(cursor.getColumnIndex("acceptedTime")));
        values.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
        values.put("userID", cursor.getString(cursor.getColumnIndex("userID")));
        values.put("invitationKey", cursor.getString(cursor.getColumnIndex("invitationKey")));

    }

    /**
     * Returns the live map, not a copy, so edits made through it change what the getters return.
     */
    public ContentValues getValues() {
        return values;
    }

    public InvitationRecord setSharePoint(String sharePoint) {
        values.put("sharePoint", sharePoint);
        return this;
    }

    /**
     * -1 marks a record built in memory, since only the cursor constructor puts _id.
     */
    public long getId() {
        return (values.get("_id") == null) ? -1 : values.getAsLong("_id");
    }

    public InvitationRecord setPermission(String permission) {
        values.put("permission", permission);
        return this;
    }

    public InvitationRecord setAcceptedUser(String user) {
        values.put("acceptedUser",user);
        return this;
    }

    public String getSharePoint() {
        return values.getAsString("sharePoint");
    }

    public InvitationRecord setAcceptedTime(String time) {
        values.put("acceptedTime", time);
        return this;
    }

    public String getPermission() {
        return values.getAsString("permission");
    }

    public InvitationRecord setDeviceId(String deviceId) {
        values.put("deviceID", deviceId);
        return this;
    }

    public String getAcceptedUser() {
        return values.getAsString("acceptedUser");
    }

    public InvitationRecord setUserId(String userId) {
        values.put("userID", userId);
        return this;
    }

    public String getAcceptedTime() {
        return values.getAsString("acceptedTime");
    }

    public InvitationRecord setInvitationKey(String key) {
        values.put("invitationKey", key);
        return this;
    }

    public String getDeviceId() {
        return values.getAsString("deviceID");
    }

    public String getInvitationKey() {
        return values.getAsString("invitationKey");
    }
}
