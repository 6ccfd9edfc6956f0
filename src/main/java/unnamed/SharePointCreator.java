/*
 * Parcelable creator that rebuilds a SharePoint from a Parcel through its Parcel constructor, with
 * typed helpers behind the untyped createFromParcel and newArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetor.zdrive.db.model.SharePoint;

public final class SharePointCreator implements Parcelable.Creator {

	public SharePoint createSharePoint(Parcel parcel) {
		return new SharePoint(parcel);
	}

	public SharePoint[] createSharePointArray(int length) {
		// Elements start out null.
		return new SharePoint[length];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createSharePoint(parcel);
	}

	@Override
	public Object[] newArray(int length) {
		return createSharePointArray(length);
	}
}
