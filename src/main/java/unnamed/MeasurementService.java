package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The measurement service of one app: its context, clock and log, built from a ServiceFactory.
 * It counts as initialized once its constructor has finished.
 */
public class MeasurementService {
    final Context context;
    final Clock clock;
    private final MeasurementLog logger;
    private boolean initialized;

    public MeasurementService(ServiceFactory factory) {
        Preconditions.checkNotNull(factory);
        this.context = factory.context;
        this.clock = factory.createClockProvider(this);
        this.logger = new MeasurementLog("Measurement");
        this.initialized = true;
    }

    /** Throws IllegalStateException while the service is still being built. */
    void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Measurement service not initialized");
        }
    }

    MeasurementLog getLogger() {
        return logger;
    }

    /** The service's log, one LevelLogger per Android log priority. */
    static final class MeasurementLog {
        private final String tag;

        MeasurementLog(String tag) {
            this.tag = tag;
        }

        LevelLogger getWarningLogger() {
            return new LevelLogger(tag, Log.WARN);
        }
    }

    /** Writes messages to the Android log under one tag and priority. */
    static final class LevelLogger {
        private final String tag;
        private final int priority;

        LevelLogger(String tag, int priority) {
            this.tag = tag;
            this.priority = priority;
        }

        void log(String message) {
            Log.println(priority, tag, message);
        }
    }
}
