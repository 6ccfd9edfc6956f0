/*
 * Parcelable creator for fragment saved states: the raw overrides delegate to typed helpers,
 * reading goes through Fragment.SavedState.CREATOR, and arrays come back filled with nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class SavedStateCreator implements Parcelable.Creator {

    // 獲取fragment保存狀態
    public Fragment.SavedState newSavedState(Parcel savedParcel) {
        return Fragment.SavedState.CREATOR.createFromParcel(savedParcel);
    }

    public Fragment.SavedState[] newSavedStateArray(int stateCount) {
        return new Fragment.SavedState[stateCount];
    }
    @Override
    public Object createFromParcel(Parcel savedParcel) {
        return newSavedState(savedParcel);
    }

    @Override
    public Object[] newArray(int stateCount) {
        return newSavedStateArray(stateCount);
    }
}
