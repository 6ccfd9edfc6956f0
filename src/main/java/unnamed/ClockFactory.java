package unnamed;

/** Makes the measurement service's clock: the system's wall clock. */
final class ClockFactory {

    private ClockFactory() {
    }

    static Clock create() {
        return new Clock() {
            @Override
            public long currentTimeMillis() {
                return System.currentTimeMillis();
            }
        };
    }
}
