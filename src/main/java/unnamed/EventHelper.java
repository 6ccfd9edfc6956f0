package unnamed;

/**
 * The measurement service's event component, made by ServiceFactory for one MeasurementService.
 */
class EventHelper {
    final MeasurementService service;

    EventHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
