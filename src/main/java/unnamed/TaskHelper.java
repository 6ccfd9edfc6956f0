package unnamed;

/**
 * The measurement service's task component, made by ServiceFactory for one MeasurementService.
 */
class TaskHelper {
    final MeasurementService service;

    TaskHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
