package com.telvetor.zdrive.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SharePermissionItemCreator;

/**
 * One user's access to a share, as the NAS reports it: the user's cloud id ("*" means everyone),
 * e-mail and permission ("RO" or "RW").
 */
public class SharePermissionItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SharePermissionItemCreator();

    private String userCloudId;
    private String userEmail;
    private String permission;

    public SharePermissionItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SharePermissionItem(Parcel parcel) {
        this.userCloudId = parcel.readString();
        this.userEmail = parcel.readString();
        this.permission = parcel.readString();
    }

    public String getUserCloudId() {
        return this.userCloudId;
    }

    public void setUserCloudId(String userCloudId) {
        this.userCloudId = userCloudId;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getPermission() {
        return this.permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * The id sent to the NAS when this user's permission changes.
     */
    public String getName() {
        return this.userCloudId;
    }

    /**
     * The text shown in the user's row.
     */
    public String getDisplayName() {
        return this.userEmail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.userCloudId);
        parcel.writeString(this.userEmail);
        parcel.writeString(this.permission);
    }
}
