package unnamed;

/**
 * The measurement service's scheduling component, made by ServiceFactory for one MeasurementService.
 */
class Scheduler {
    final MeasurementService service;

    Scheduler(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
