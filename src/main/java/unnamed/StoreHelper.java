package unnamed;

/**
 * The measurement service's store component, made by ServiceFactory for one MeasurementService.
 */
class StoreHelper {
    final MeasurementService service;

    StoreHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
