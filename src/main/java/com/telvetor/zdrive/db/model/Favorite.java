/*
 * Holds one favorite record in a ContentValues map keyed by column name. The map is filled from a
 * cursor row, from a parcel, or by the nine-argument constructor. Getters read the map, and the
 * few setters update it in place and return this for chaining. Parceling copies only the map.
 */
package com.telvetor.zdrive.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FavoriteCreator;

public class Favorite implements Parcelable {
    public static final Creator<Favorite> CREATOR;
    /**
     * getValues returns this map as is, so callers share it with every accessor.
     */
    private ContentValues values;

    static {
        CREATOR = new FavoriteCreator();
    }

    public Favorite() {
        this.values = new ContentValues();
    }

    public Favorite(Parcel parcel) {
        this.values = new ContentValues();
        this.values = (ContentValues) parcel.readParcelable(ContentValues.class.getClassLoader());
    }

    /**
     * Stores each argument under its column key, nulls included, and z becomes isFolder as a
     * Boolean. No _id is set, so getId returns -1 until the record is read back from the database.
     */
    public Favorite(String componentName, String deviceId, boolean z, String lastUpdatedTime, String pathOnNas, String sharePointName, String userId, String webDavPath, String xmppAccount) {
        this.values = new ContentValues();
        this.values.put("componentName", componentName);
        this.values.put("deviceID", deviceId);
        this.values.put("isFolder", Boolean.valueOf(z));
        this.values.put("lastUpdatedTime", lastUpdatedTime);
        this.values.put("pathOnNas", pathOnNas);
        this.values.put("sharePointName", sharePointName);
        this.values.put("userID", userId);
        this.values.put("webDAVPath", webDavPath);
        this.values.put("xmppAccount", xmppAccount);
    }

    /**
     * Copies one row. sharePointName is copied only when the cursor has that column; every other
     * column is read unconditionally. isFolder lands as an Integer, which isFolder() still reads
     * through getAsBoolean.
     */
    public Favorite(Cursor cursor) {
        this.values = new ContentValues();
        this.values.put("_id", Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
        this.values.put("componentName", cursor.getString(cursor.getColumnIndex("componentName")));
        this.values.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
        this.values.put("isFolder", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("isFolder"))));
        this.values.put("lastUpdatedTime", cursor.getString(cursor.getColumnIndex("lastUpdatedTime")));
        // The key here is spelled pathOnNas, unlike pathOnNAS in the other models, and the getter
        // and setter use the same spelling.
        this.values.put("pathOnNas", cursor.getString(cursor.getColumnIndex("pathOnNas")));
        int columnIndex = cursor.getColumnIndex("sharePointName");
        if (-1 != columnIndex) {
            this.values.put("sharePointName", cursor.getString(columnIndex));
        }
        this.values.put("userID", cursor.getString(cursor.getColumnIndex("userID")));
        this.values.put("webDAVPath", cursor.getString(cursor.getColumnIndex("webDAVPath")));
        this.values.put("xmppAccount", cursor.getString(cursor.getColumnIndex("xmppAccount")));
    }

    public ContentValues getValues() {
        return this.values;
    }

    public long getId() {
        return this.values.get("_id") == null ? -1 : this.values.getAsLong("_id").longValue();
    }

    public String getDeviceID() {
        return this.values.getAsString("deviceID");
    }

    public String getComponentName() {
        return this.values.getAsString("componentName");
    }

    public Favorite setComponentName(String componentName) {
        this.values.put("componentName", componentName);
        return this;
    }

    public String getPathOnNas() {
        return this.values.getAsString("pathOnNas");
    }

    public Favorite setPathOnNas(String pathOnNas) {
        this.values.put("pathOnNas", pathOnNas);
        return this;
    }

    public Favorite setSharePointName(String sharePointName) {
        this.values.put("sharePointName", sharePointName);
        return this;
    }

    /**
     * Returns null both when the key is absent and when it holds null.
     */
    public String getSharePointName() {
        return this.values.get("sharePointName") == null ? null : this.values.getAsString("sharePointName");
    }

    public String getWebDAVPath() {
        return this.values.getAsString("webDAVPath");
    }

    public Favorite setWebDAVPath(String webDavPath) {
        this.values.put("webDAVPath", webDavPath);
        return this;
    }

    /**
     * The key must be present. The cursor constructor and the full constructor set it; the empty
     * constructor does not.
     */
    public boolean isFolder() {
        return this.values.getAsBoolean("isFolder").booleanValue();
    }

    public String getUserID() {
        return this.values.getAsString("userID");
    }

    public String getXmppAccount() {
        return this.values.getAsString("xmppAccount");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the map, matching what the parcel constructor reads.
        parcel.writeParcelable(this.values, i);
    }
}
