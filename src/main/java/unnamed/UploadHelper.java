package unnamed;

/**
 * The measurement service's upload component, made by ServiceFactory for one MeasurementService.
 */
class UploadHelper {
    final MeasurementService service;

    UploadHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }
}
