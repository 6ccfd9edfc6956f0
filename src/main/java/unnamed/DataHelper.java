package unnamed;

/**
 * The measurement service's data component, made by ServiceFactory for one MeasurementService.
 */
class DataHelper {
    final MeasurementService service;

    DataHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
