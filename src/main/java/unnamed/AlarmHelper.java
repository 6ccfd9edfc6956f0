package unnamed;

/**
 * The measurement service's alarm component, made by ServiceFactory for one MeasurementService.
 */
class AlarmHelper {
    final MeasurementService service;

    AlarmHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
