/*
 * Holds one share point record in a ContentValues map keyed by column name, and that map is the
 * only state the class keeps. An instance is built from a cursor row, from a parcel, or empty and
 * then filled through chained setters that return this. getValues exposes the map directly, and
 * parceling writes and reads just the map. Only getId has a -1 default for a missing key; the
 * String getters return null.
 */
package com.telvetor.zdrive.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SharePointCreator;

public class SharePoint implements Parcelable {
    public static final Creator<SharePoint> CREATOR;
    /**
     * Every accessor reads or writes this map, and no other field holds record data.
     */
    private ContentValues values;

    static {
        CREATOR = new SharePointCreator();
    }

    public SharePoint() {
        this.values = new ContentValues();
    }

    public SharePoint(Parcel parcel) {
        this.values = new ContentValues();
        // Reads the map that writeToParcel wrote, replacing the empty one created on the line
        // before.
        this.values = (ContentValues) parcel.readParcelable(ContentValues.class.getClassLoader());
    }

    /**
     * Copies one row. componentID is copied only when the cursor has that column; every other
     * column is read unconditionally. Flags land as Integer 0/1, while setNewOne,
     * setConnectionFine and setPublic store Boolean, and getAsBoolean reads either form.
     */
    public SharePoint(Cursor cursor) {
        this.values = new ContentValues();
        this.values.put("_id", Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
        this.values.put("sharePointName", cursor.getString(cursor.getColumnIndex("sharePointName")));
        int columnIndex = cursor.getColumnIndex("componentID");
        if (-1 != columnIndex) {
            // componentID is kept here as the cursor's String, but setComponentID stores it as a
            // Long.
            this.values.put("componentID", cursor.getString(columnIndex));
        }
        this.values.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
        this.values.put("isConnectionFine", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isConnectionFine"))));
        this.values.put("isNewOne", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isNewOne"))));
        this.values.put("isPublic", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isPublic"))));
        this.values.put("lastUpdatedTime", cursor.getString(cursor.getColumnIndex("lastUpdatedTime")));
        this.values.put("pathOnNAS", cursor.getString(cursor.getColumnIndex("pathOnNAS")));
        this.values.put("permission", cursor.getString(cursor.getColumnIndex("permission")));
        this.values.put("shareType", cursor.getString(cursor.getColumnIndex("shareType")));
        this.values.put("isUpdated", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isUpdated"))));
        this.values.put("shareUserCount", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("shareUserCount"))));
    }

    public ContentValues getValues() {
        return this.values;
    }

    /**
     * Returns -1 when the map has no _id, as for an instance built with the empty constructor.
     */
    public long getId() {
        return this.values.get("_id") == null ? -1 : this.values.getAsLong("_id").longValue();
    }

    public String getDeviceID() {
        return this.values.getAsString("deviceID");
    }

    public SharePoint setDeviceID(String deviceId) {
        this.values.put("deviceID", deviceId);
        return this;
    }

    public String getSharePointName() {
        return this.values.getAsString("sharePointName");
    }

    public SharePoint setSharePointName(String sharePointName) {
        this.values.put("sharePointName", sharePointName);
        return this;
    }

    public String getPathOnNAS() {
        return this.values.getAsString("pathOnNAS");
    }

    public SharePoint setPathOnNAS(String pathOnNas) {
        this.values.put("pathOnNAS", pathOnNas);
        return this;
    }

    public String getLastUpdatedTime() {
        return this.values.getAsString("lastUpdatedTime");
    }

    public SharePoint setLastUpdatedTime(String lastUpdatedTime) {
        this.values.put("lastUpdatedTime", lastUpdatedTime);
        return this;
    }

    /**
     * Passing -1 removes componentID from the map instead of storing it. Any other id, 0 included,
     * is stored as a Long.
     */
    public SharePoint setComponentID(long j) {
        if (-1 != j) {
            this.values.put("componentID", Long.valueOf(j));
        }else{
            this.values.remove("componentID");
        }
        return this;
    }

    public String getPermission() {
        return this.values.getAsString("permission");
    }

    public SharePoint setPermission(String permission) {
        this.values.put("permission", permission);
        return this;
    }

    public String getShareType() {
        return this.values.getAsString("shareType");
    }

    public SharePoint setShareType(String shareType) {
        this.values.put("shareType", shareType);
        return this;
    }

    /**
     * The key must be set first, by the cursor constructor or by setNewOne, because a null result
     * cannot be unboxed.
     */
    public boolean isNewOne() {
        return this.values.getAsBoolean("isNewOne").booleanValue();
    }

    public SharePoint setNewOne(boolean z) {
        this.values.put("isNewOne", Boolean.valueOf(z));
        return this;
    }

    public SharePoint setConnectionFine(boolean z) {
        this.values.put("isConnectionFine", Boolean.valueOf(z));
        return this;
    }

    public SharePoint setPublic(boolean z) {
        this.values.put("isPublic", Boolean.valueOf(z));
        return this;
    }

    /**
     * Takes a Boolean object, so a null argument stores a null isUpdated value rather than leaving
     * the key out.
     */
    public SharePoint setUpdated(Boolean updated) {
        this.values.put("isUpdated", updated);
        return this;
    }

    public int getShareUserCount() {
        // The key must be present, so an empty instance needs setShareUserCount first.
        return this.values.getAsInteger("shareUserCount").intValue();
    }

    public SharePoint setShareUserCount(int i) {
        this.values.put("shareUserCount", Integer.valueOf(i));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the map, matching what the parcel constructor reads back.
        parcel.writeParcelable(this.values, i);
    }
}
