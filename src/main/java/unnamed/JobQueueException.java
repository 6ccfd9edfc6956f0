package unnamed;

/**
 * Thrown when a job is enqueued while its TransferMode slot is still busy.
 */
public class JobQueueException extends ZdriveException {

    public JobQueueException(String detailMessage) {
        super(detailMessage);
    }
}
