package unnamed;

/**
 * The measurement service's database component, made by ServiceFactory for one
 * MeasurementService.
 */
class DatabaseHelper {
    final MeasurementService service;

    DatabaseHelper(MeasurementService service) {
        this.service = Preconditions.checkNotNull(service);
    }

    /** Null-safe equality: two nulls are equal, a null and a string are not. */
    static boolean equalStrings(String first, String second) {
        return (first == null) ? (second == null) : first.equals(second);
    }
}
