/*
 * Wraps a raw service connection into a ServiceHandle built from the binder, the component name
 * and this callback. Subclasses implement onServiceBound and also ServiceConnection's
 * onServiceDisconnected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class ServiceBinderCallback implements ServiceConnection {
    public abstract void onServiceBound(ComponentName name, ServiceHandle handle);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        onServiceBound(name, new BoundServiceHandle(this, BinderAccessor.fromBinder(binder), name));
    }
}
