/*
 * Runs a CopyJob once its NAS connection is ready: it builds source and target URLs on the
 * connected server, copies with the session credentials, and after a retryable I/O error tries
 * once more with fallback credentials. Each path ends in the job's complete or fail, unless the
 * job had already ended.
 */
package unnamed;

class CopyCallback implements NasServerConnectionListener {

    final CopyJob job;

    CopyCallback(CopyJob job) {
        this.job = job;
    }

    @Override
    public void onConnectionEstablished(NasServer response) {
        LogUtil.logDebug("Connection success " + response.getGeneration());
        // The job may have been cancelled or timed out while connecting; then nothing is done.
        if (1 == job.state) {
            String sourceUrl;
            String targetUrl;
            try {
                sourceUrl = BaseJob.encodeUrl(response, job.source);
                LogUtil.logDebug("Encode source url: " + sourceUrl);
                targetUrl = BaseJob.encodeUrl(response, job.target);
                LogUtil.logDebug("Encode destination url: " + targetUrl);
            } catch (Exception e) {
                job.fail(e);
                return;
            }

            try {
                WebDavCredentials credentials = job.loadCredentials();
                // Rechecked after loading credentials, since the timer thread can fail the job in
                // between.
                if (1 == job.state) {
                    job.copy(credentials, sourceUrl, targetUrl);
                    // A copy yields no value, so null is reported as the result.
                    job.complete(null);
                }
            } catch (Exception e) {
                if (job.isRetryable(e)) {
                    try {
                        WebDavCredentials credentials = job.loadFallbackCredentials();
                        if (1 == job.state) {
                            job.copy(credentials, sourceUrl, targetUrl);
                            job.complete(null);
                        }
                    } catch (Exception f) {
                        // A second failure, including an empty-credentials error, ends the job;
                        // there is no third attempt.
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
