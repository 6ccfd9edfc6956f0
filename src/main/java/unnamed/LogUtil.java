/*
 * Debug and error logging tagged "Class::method" of the caller, which is found four frames into
 * the current thread's stack trace, so logDebug and logError must be called directly.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    private static String getCallerTag() {
        StackTraceElement[] elementArray = Thread.currentThread().getStackTrace();

        StackTraceElement callerElement = elementArray[4];

        return String.format("%s::%s", callerElement.getClassName(), callerElement.getMethodName());
    }

    public static void logDebug(String msg) {
        Log.d(getCallerTag(), msg);
    }

    public static void logError(String msg, Throwable err) {
        Log.e(getCallerTag(), msg, err);
    }
}
