package unnamed;

/**
 * The measurement service's network component, made by ServiceFactory for one MeasurementService.
 */
class NetworkHelper {
    final MeasurementService service;

    NetworkHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
