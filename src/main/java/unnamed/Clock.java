package unnamed;

/** The time source of the measurement service. */
interface Clock {
    long currentTimeMillis();
}
