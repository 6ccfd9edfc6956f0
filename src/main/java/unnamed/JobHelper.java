package unnamed;

/**
 * The measurement service's job component, made by ServiceFactory for one MeasurementService.
 */
class JobHelper {
    final MeasurementService service;

    JobHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
