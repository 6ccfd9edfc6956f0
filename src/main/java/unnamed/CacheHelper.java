package unnamed;

/**
 * The measurement service's cache component, made by ServiceFactory for one MeasurementService.
 */
class CacheHelper {
    final MeasurementService service;

    CacheHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
