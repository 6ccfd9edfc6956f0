/*
 * Lists a WebDAV location for a ListJob once the NAS connection is ready, reporting the returned
 * list of ComponentResponse entries as the job's result. Like the other callbacks, it rechecks
 * that the job is still running before each request and retries once with fallback credentials
 * after a retryable I/O error.
 */
package unnamed;

import java.util.List;

class ListJobCallback implements NasServerConnectionListener {

    final ListJob job;

    ListJobCallback(ListJob job) {
        this.job = job;
    }

    @Override
    public void onConnectionEstablished(NasServer response) {
        LogUtil.logDebug("Connection success " + response.getGeneration());
        if (1 == job.state) {
            String url;
            try {
                url = BaseJob.encodeUrl(response, job.urlSource);
                LogUtil.logDebug("Encoded url: " + url);
            } catch (Exception e) {
                job.fail(e);
                return;
            }

            try {
                WebDavCredentials credentials = job.loadCredentials();
                // Rechecked after loading credentials, since a timeout or cancellation may have
                // ended the job.
                if (1 == job.state) {
                    // complete receives this raw List as an Object, so listeners must cast the
                    // result back to a list.
                    List result = job.fetchList(credentials, url);
                    job.complete(result);
                }
            } catch (Exception e) {
                if (job.isRetryable(e)) {
                    try {
                        WebDavCredentials credentials = job.loadFallbackCredentials();
                        if (1 == job.state) {
                            List result = job.fetchList(credentials, url);
                            job.complete(result);
                        }
                    } catch (Exception f) {
                        job.fail(f);
                    }
                } else {
                    job.fail(e);
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(Exception e) {
        LogUtil.logDebug("Connection fail");
        job.fail(e);
    }

}
