/*
 * Lets Android rebuild Favorite objects from a Parcel through Favorite's Parcel constructor and
 * allocate Favorite arrays; createFromParcel and newArray just pass through to the two named
 * helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetor.zdrive.db.model.Favorite;

public final class FavoriteCreator implements Parcelable.Creator<Favorite> {

    public final Favorite fromParcel(Parcel source) {
        return new Favorite(source);
    }

    public final Favorite[] newFavoriteArray(int size) {
        return new Favorite[size];
    }

    @Override
    public Favorite createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Favorite[] newArray(int size) {
        return newFavoriteArray(size);
    }

}
