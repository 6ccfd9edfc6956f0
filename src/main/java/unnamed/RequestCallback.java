/*
 * Receives a job's events keyed by its id: progress while it runs, then at most one of onFailure
 * or onSuccess.
 */
package unnamed;

public interface RequestCallback {

    void onProgress(long jobId, long bytesRead, long bytesTotal);

    void onFailure(long jobId, Exception cause);

    void onSuccess(long jobId, Object result);

}
