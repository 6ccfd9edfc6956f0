/*
 * Unchecked error used to fail a job after inactivity; BaseJob.fail disconnects the device when it
 * sees one.
 */
package unnamed;

public class JobTimeoutException extends RuntimeException {

    public JobTimeoutException(String message) {
        super(message);
    }
}
