package unnamed;

/**
 * The measurement service's configuration component, made by ServiceFactory for one MeasurementService.
 */
class ConfigHelper {
    final MeasurementService service;

    ConfigHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
