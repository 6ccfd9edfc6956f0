/*
 * A factory for the measurement service. It holds the application context, creates the service by
 * passing itself, and has one creator for each helper component. Each helper creator builds a new
 * instance around the service it is given, so nothing is cached and repeated calls give separate
 * objects. The clock creator is the one that ignores its argument.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * A factory that creates the measurement service and its components.
 */
public class ServiceFactory {
    /**
     * Holds the application context obtained from the constructor's argument, not the argument
     * itself.
     */
    final Context context;

    /**
     * Constructs the ServiceFactory
     *
     * @param context the {@link android.content.Context} whose application context is used, must
     * not be null.
     */
    public ServiceFactory(Context context) {
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        // Both the argument and its application context are checked, so a context without an
        // application context is rejected here rather than later.
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
    }

    DataHelper createDataHelper(MeasurementService service) {
        return new DataHelper(service);
    }

    /** Constructs a new {@link MeasurementService} */
    public MeasurementService createService() {
        // The new service receives this factory rather than the context directly.
        return new MeasurementService(this);
    }

    EventHelper createEventHelper(MeasurementService service) {
        return new EventHelper(service);
    }

    UploadHelper createUploadHelper(MeasurementService service) {
        return new UploadHelper(service);
    }

    AlarmHelper createAlarmHelper(MeasurementService service) {
        return new AlarmHelper(service);
    }

    JobHelper createJobHelper(MeasurementService service) {
        return new JobHelper(service);
    }

    TaskHelper createTaskHelper(MeasurementService service) {
        return new TaskHelper(service);
    }

    /**
     * Builds an AppMeasurement from the imported measurement package around the service.
     */
    AppMeasurement createAppMeasurement(MeasurementService service) {
        return new AppMeasurement(service);
    }

    ConfigHelper createConfigHelper(MeasurementService service) {
        return new ConfigHelper(service);
    }

    DatabaseHelper createDatabaseHelper(MeasurementService service) {
        return new DatabaseHelper(service);
    }

    DeviceHelper createDeviceHelper(MeasurementService service) {
        return new DeviceHelper(service);
    }

    TimerHelper createTimerHelper(MeasurementService service) {
        return new TimerHelper(service);
    }

    /**
     * The service argument is unused; the clock comes from ClockFactory.create.
     */
    Clock createClockProvider(MeasurementService service) {
        return ClockFactory.create();
    }

    CacheHelper createCacheHelper(MeasurementService service) {
        return new CacheHelper(service);
    }

    NetworkHelper createNetworkHelper(MeasurementService service) {
        return new NetworkHelper(service);
    }

    Scheduler createScheduler(MeasurementService service) {
        return new Scheduler(service);
    }

    ReceiverHelper createReceiverHelper(MeasurementService service) {
        return new ReceiverHelper(service);
    }

    StoreHelper createStoreHelper(MeasurementService service) {
        return new StoreHelper(service);
    }

    Settings createSettings(MeasurementService service) {
        return new Settings(service);
    }
}
