/*
 * Lets Android rebuild Component objects from a Parcel through Component's Parcel constructor and
 * allocate Component arrays; createFromParcel and newArray just pass through to the two named
 * helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvetor.zdrive.db.model.Component;

public final class ComponentCreator implements Parcelable.Creator<Component> {

    public final Component fromParcel(Parcel source) {
        return new Component(source);
    }

    public final Component[] newComponentArray(int size) {
        return new Component[size];
    }

    @Override
    public Component createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Component[] newArray(int size) {
        return newComponentArray(size);
    }

}
