/*
 * Robolectric's runner with the stand-ins loaded outside the app's sandbox: the servers (and the
 * libraries they run on) then behave as on a plain JVM, and the tests still reach them directly.
 */
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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
                .build();
    }
}
