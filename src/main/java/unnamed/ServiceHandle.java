package unnamed;

import android.content.ComponentName;
import android.os.IInterface;

/** A bound service: its interface and its component name. */
public class ServiceHandle {
    final IInterface service;
    final ComponentName componentName;

    ServiceHandle(IInterface service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }
}
