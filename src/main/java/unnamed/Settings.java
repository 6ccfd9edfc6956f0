package unnamed;

/**
 * The measurement service's settings component, made by ServiceFactory for one MeasurementService.
 */
class Settings {
    final MeasurementService service;

    Settings(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
