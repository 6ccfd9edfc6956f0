package unnamed;

/**
 * The measurement service's device component, made by ServiceFactory for one MeasurementService.
 */
class DeviceHelper {
    final MeasurementService service;

    DeviceHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
