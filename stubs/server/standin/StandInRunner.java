/*
 * Robolectric's runner with the stand-ins loaded outside the app's sandbox: the servers (and the
 * libraries they run on) then behave as on a plain JVM, and the tests still reach them directly.
 * The app's org.apache.http classes come from its own httpclient/httpcore, as on a device that
 * targets API 28+ (which has no legacy Apache classes), not from android-all's legacy copy.
 */
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class StandInRunner extends RobolectricTestRunner {

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .doNotAcquirePackage("org.apache.vysper")
                .doNotAcquirePackage("org.apache.mina")
                .doNotAcquirePackage("org.eclipse.jetty")
                .doNotAcquirePackage("de.javawi.jstun.test")
                .doNotAcquirePackage("org.apache.http.")
                // The ENet JNI binding's classes: a native library loads into one class loader
                // only, so the app's sandbox and the NAS stand-in share this one copy.
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.Host")
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.Peer")
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.Packet")
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.Packet$Flag")
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.Event")
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.Event$Type")
                .doNotAcquireClass("com.telvetor.zdrive.p2p.enet.EnetException")
                .build();
    }

    /** The sandbox is made with a parent that takes org.apache.http from httpclient and httpcore first. */
    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(new HttpClientFirst(previous));
        try {
            return super.getSandbox(method);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /** Loads org.apache.http classes from the httpclient and httpcore jars, everything else from its parent. */
    static final class HttpClientFirst extends ClassLoader {
        private final URLClassLoader jars;

        HttpClientFirst(ClassLoader parent) {
            super(parent);
            jars = new URLClassLoader(new URL[]{
                    org.apache.http.impl.client.HttpClients.class.getProtectionDomain().getCodeSource().getLocation(),
                    org.apache.http.config.Registry.class.getProtectionDomain().getCodeSource().getLocation()}, null);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("org.apache.http.")) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) {
                    return loaded;
                }
                try (InputStream in = jars.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) {
                        return super.loadClass(name, resolve);
                    }
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }
    }
}
