package unnamed;

/**
 * Runs a remote copy once connected. A retryable I/O error gets one more try with fallback
 * credentials.
 */
class CopyCallback implements FetchCallback {

    final CopyJob job;

    CopyCallback(CopyJob job) {
        this.job = job;
    }

    @Override
    public void onConnectionEstablished(ServerResponse response) {
        Logger.logDebug("Connection success " + response.getGeneration());
        // Only a running job (state 1) acts. Late connections to finished jobs are ignored.
        if (1 == job.state) {
            String sourceUrl;
            String targetUrl;
            try {
                // Both URLs are built before any request, so an encoding error fails the job with
                // nothing copied.
                sourceUrl = BaseJob.encodeUrl(response, job.source);
                Logger.logDebug("Encode source url: " + sourceUrl);
                targetUrl = BaseJob.encodeUrl(response, job.target);
                Logger.logDebug("Encode destination url: " + targetUrl);
            } catch (Exception e) {
                job.fail(e);
                return;
            }

            try {
                Credentials credentials = job.loadCredentials();
                // Rechecked because the timeout task may end the job while credentials load.
                if (1 == job.state) {
                    job.copy(credentials, sourceUrl, targetUrl);
                    job.complete(null);
                }
            } catch (Exception e) {
                // Timeouts and non-I/O errors fail immediately.
                if (job.isRetryable(e)) {
                    try {
                        Credentials credentials = job.loadFallbackCredentials();
                        if (1 == job.state) {
                            job.copy(credentials, sourceUrl, targetUrl);
                            job.complete(null);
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
        Logger.logDebug("Connection fail");
        job.fail(e);
    }

}
