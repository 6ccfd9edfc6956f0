/*
 * Parcelable creator for share permission items: the raw overrides call typed helpers that build
 * an item through its Parcel constructor or return an array of stateCount null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetor.zdrive.model.SharePermissionItem;

public final class SharePermissionItemCreator
        implements Parcelable.Creator {

    public SharePermissionItem newSharePermissionItem(Parcel savedParcel) {
        return new SharePermissionItem(savedParcel);
    }

    public SharePermissionItem[] newSharePermissionItemArray(int stateCount) {
        return new SharePermissionItem[stateCount];

    }

    @Override
    public Object createFromParcel(Parcel savedParcel) {
        return newSharePermissionItem(savedParcel);
    }

    @Override
    public Object[] newArray(int stateCount) {
        return newSharePermissionItemArray(stateCount);
    }
}
