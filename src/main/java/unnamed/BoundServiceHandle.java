package unnamed;

import android.content.ComponentName;
import android.os.IInterface;

/** The ServiceHandle ServiceBinderCallback makes; it also keeps the connection it came through. */
class BoundServiceHandle extends ServiceHandle {
    final ServiceBinderCallback connection;

    BoundServiceHandle(ServiceBinderCallback connection, IInterface service, ComponentName name) {
        super(service, name);
        this.connection = connection;
    }
}
