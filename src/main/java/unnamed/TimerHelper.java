package unnamed;

/**
 * The measurement service's timer component, made by ServiceFactory for one MeasurementService.
 */
class TimerHelper {
    final MeasurementService service;

    TimerHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
