/*
 * Maps a request object to the job that runs it by testing the request's runtime type.
 */
package unnamed;

public class JobFactory {

    /**
     * The id and listener pass through unchanged; the job is only built here, not started.
     */
    protected static BaseJob create(
            long id,
            TransferArgs request,
            RequestCallback listener) {

        BaseJob job;

        // The first matching branch wins, so if one listed request type extends another, an
        // instance of the subtype becomes whichever job its earliest matching check names.
        if (request instanceof ExistenceRequest) {
            job = new ExistenceJob(id, (ExistenceRequest) request, listener);
        } else if (request instanceof ListRequest) {
            job = new ListJob(id, (ListRequest) request, listener);
        } else if (request instanceof UrlParams) {
            job = new EncodedUrlRequest(id, (UrlParams) request, listener);
        } else if (request instanceof FileTransferRequest) {
            job = new DualUrlRequest(id, (FileTransferRequest) request, listener);
        } else if (request instanceof CopyRequest) {
            job = new CopyJob(id, (CopyRequest) request, listener);
        } else if (request instanceof PlainUrlParams) {
            job = new PlainUrlRequest(id, (PlainUrlParams) request, listener);
        } else if (request instanceof UploadArgs) {
            job = new WebDavUploadTask(id, (UploadArgs) request, listener);
        } else if (request instanceof TransferRequest) {
            job = new DownloadJob(id, (TransferRequest) request, listener);
        } else {
            // Also reached for a null request, since instanceof is false for null.
            throw new IllegalArgumentException("Unsupported job type");
        }

        return job;
    }

}
