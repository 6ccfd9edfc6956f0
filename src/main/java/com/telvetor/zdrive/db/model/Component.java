/*
 * Wraps one component record in a ContentValues map keyed by column name, and that map is the only
 * state the class keeps. An instance is built from a cursor row, from a parcel, or empty and then
 * filled through chained setters that each return this. getValues returns the live map itself.
 * Parceling writes and reads just that map. The long getters report -1 when their key is absent.
 */
package com.telvetor.zdrive.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ComponentCreator;

public class Component implements Parcelable {
    /**
     * The platform uses this creator to rebuild instances from a parcel; the static block below
     * assigns it.
     */
    public static final Creator<Component> CREATOR;
    /**
     * Every getter and setter reads or writes this map, and getValues exposes the same object, so
     * a change made through either one is seen by the other.
     */
    private ContentValues values;

    static {
        CREATOR = new ComponentCreator();
    }

    public Component() {
        this.values = new ContentValues();
    }

    /**
     * Reads the single ContentValues that writeToParcel wrote; the map read here takes the place
     * of the empty one created first.
     */
    public Component(Parcel parcel) {
        this.values = new ContentValues();
        this.values = (ContentValues) parcel.readParcelable(ContentValues.class.getClassLoader());
    }

    /**
     * Copies one cursor row into the map. parentID, sharePointID and thumbnail are copied only
     * when the cursor has those columns (getColumnIndex returns -1 otherwise), so a missing one
     * leaves its key absent. Every other column is read unconditionally and must be in the
     * projection. Flags land here as Integer 0/1 and size as Double, while the setters store
     * Boolean and Long.
     */
    public Component(Cursor cursor) {
        this.values = new ContentValues();
        this.values.put("_id", Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
        this.values.put("componentName", cursor.getString(cursor.getColumnIndex("componentName")));
        this.values.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
        this.values.put("isFolder", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isFolder"))));
        this.values.put("isSharePoint", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isSharePoint"))));
        this.values.put("isUpdated", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isUpdated"))));
        this.values.put("lastUpdatedTime", cursor.getString(cursor.getColumnIndex("lastUpdatedTime")));
        this.values.put("mimeType", cursor.getString(cursor.getColumnIndex("mimeType")));
        int columnIndex = cursor.getColumnIndex("parentID");
        if (-1 != columnIndex) {
            this.values.put("parentID", cursor.getString(columnIndex));
        }
        this.values.put("pathOnNAS", cursor.getString(cursor.getColumnIndex("pathOnNAS")));
        this.values.put("permission", cursor.getString(cursor.getColumnIndex("permission")));
        columnIndex = cursor.getColumnIndex("sharePointID");
        if (-1 != columnIndex) {
            this.values.put("sharePointID", cursor.getString(columnIndex));
        }
        // Stored as a double; getSize converts it through getAsLong, which drops the fraction, so
        // 1536.7 comes back as 1536.
        this.values.put("size", Double.valueOf(cursor.getDouble(cursor.getColumnIndex("size"))));
        if (-1 != cursor.getColumnIndex("thumbnail")) {
            this.values.put("thumbnail", cursor.getBlob(cursor.getColumnIndex("thumbnail")));
        }
        this.values.put("webDAVPath", cursor.getString(cursor.getColumnIndex("webDAVPath")));
        this.values.put("shareUserCount", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("shareUserCount"))));
    }

    public ContentValues getValues() {
        return this.values;
    }

    /**
     * Returns -1 for an instance whose map has no _id key, such as one built with the empty
     * constructor.
     */
    public long getId() {
        return this.values.get("_id") == null ? -1 : this.values.getAsLong("_id").longValue();
    }

    public String getDeviceID() {
        return this.values.getAsString("deviceID");
    }

    public Component setDeviceID(String deviceId) {
        this.values.put("deviceID", deviceId);
        return this;
    }

    public String getComponentName() {
        return this.values.getAsString("componentName");
    }

    public Component setComponentName(String componentName) {
        this.values.put("componentName", componentName);
        return this;
    }

    public String getMimeType() {
        return this.values.getAsString("mimeType");
    }

    public Component setMimeType(String mimeType) {
        this.values.put("mimeType", mimeType);
        return this;
    }

    public String getPathOnNAS() {
        return this.values.getAsString("pathOnNAS");
    }

    public Component setPathOnNAS(String pathOnNas) {
        this.values.put("pathOnNAS", pathOnNas);
        return this;
    }

    public String getLastUpdatedTime() {
        return this.values.getAsString("lastUpdatedTime");
    }

    public Component setLastUpdatedTime(String lastUpdatedTime) {
        this.values.put("lastUpdatedTime", lastUpdatedTime);
        return this;
    }

    /**
     * The cursor stores parentID as a String; getAsLong parses it, so "42" yields 42. An absent
     * key yields -1.
     */
    public long getParentID() {
        return this.values.get("parentID") == null ? -1 : this.values.getAsLong("parentID").longValue();
    }

    /**
     * Passing -1 removes the key instead of storing it, so getParentID reports -1 again and the
     * column drops out of the map. Any other value, 0 included, is stored as a Long.
     */
    public Component setParentID(long j) {
        if (-1 != j) {
            this.values.put("parentID", Long.valueOf(j));
        }else{
            this.values.remove("parentID");
        }
        return this;
    }

    public long getSharePointID() {
        return this.values.get("sharePointID") == null ? -1 : this.values.getAsLong("sharePointID").longValue();
    }

    public Component setSharePointID(long j) {
        if (-1 != j) {
            this.values.put("sharePointID", Long.valueOf(j));
        }else{
            this.values.remove("sharePointID");
        }
        return this;
    }

    /**
     * Yields -1 when the size key is absent. A Double from the cursor and a Long from setSize both
     * pass through getAsLong.
     */
    public long getSize() {
        Long asLong = this.values.getAsLong("size");
        if (asLong == null) {
            return -1;
        }
        return asLong.longValue();
    }

    public Component setSize(long j) {
        this.values.put("size", Long.valueOf(j));
        return this;
    }

    public String getPermission() {
        return this.values.getAsString("permission");
    }

    public Component setPermission(String permission) {
        this.values.put("permission", permission);
        return this;
    }

    public byte[] getThumbnail() {
        return this.values.getAsByteArray("thumbnail");
    }

    public Component setThumbnail(byte[] bArr) {
        this.values.put("thumbnail", bArr);
        return this;
    }

    public String getWebDAVPath() {
        return this.values.getAsString("webDAVPath");
    }

    public Component setWebDAVPath(String webDavPath) {
        this.values.put("webDAVPath", webDavPath);
        return this;
    }

    /**
     * getAsBoolean reads both the Integer 0/1 stored by the cursor constructor and the Boolean
     * stored by setFolder. The key must be present, because a null result cannot be unboxed.
     */
    public boolean isFolder() {
        return this.values.getAsBoolean("isFolder").booleanValue();
    }

    public Component setFolder(boolean z) {
        this.values.put("isFolder", Boolean.valueOf(z));
        return this;
    }

    public boolean isSharePoint() {
        return this.values.getAsBoolean("isSharePoint").booleanValue();
    }

    public Component setSharePoint(boolean z) {
        this.values.put("isSharePoint", Boolean.valueOf(z));
        return this;
    }

    /**
     * True only for a share point with no parentID key, for example after setSharePoint(true)
     * followed by setParentID(-1).
     */
    public boolean isSharePointRoot() {
        return isSharePoint() && -1 == getParentID();
    }

    public Component setUpdated(boolean z) {
        this.values.put("isUpdated", Boolean.valueOf(z));
        return this;
    }

    public int getShareUserCount() {
        return this.values.getAsInteger("shareUserCount").intValue();
    }

    public Component setShareUserCount(int i) {
        this.values.put("shareUserCount", Integer.valueOf(i));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the map, which the parcel constructor reads back in one step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.values, i);
    }
}
