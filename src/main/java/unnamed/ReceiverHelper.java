package unnamed;

/**
 * The measurement service's broadcast receiver component, made by ServiceFactory for one MeasurementService.
 */
class ReceiverHelper {
    final MeasurementService service;

    ReceiverHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
