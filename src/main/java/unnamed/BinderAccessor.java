package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** Turns the binder a bound service hands over into the interface ServiceHandle holds. */
final class BinderAccessor {

    private BinderAccessor() {
    }

    /** The binder's interface in this process when it has one, else the binder as an interface. */
    static IInterface fromBinder(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        try {
            IInterface local = binder.queryLocalInterface(binder.getInterfaceDescriptor());
            if (local != null) {
                return local;
            }
        } catch (android.os.RemoteException e) {
            // The remote side is gone; the binder is still wrapped below, and calls on it fail.
        }
        return new IInterface() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
