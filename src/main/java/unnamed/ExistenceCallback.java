/*
 * Answers an ExistenceJob once the NAS connection is ready: it builds the URL for the location and
 * reports whether it exists as the job's result, retrying once with fallback credentials after a
 * retryable I/O error.
 */
package unnamed;

class ExistenceCallback implements NasServerConnectionListener {

    final ExistenceJob job;

    ExistenceCallback(ExistenceJob job) {
        this.job = job;
    }

    @Override
    public void onConnectionEstablished(NasServer response) {
        LogUtil.logDebug("Connection success " + response.getGeneration());
        if (1 == job.state) {
            String url;
            try {
                url = BaseJob.encodeUrl(response, job.urlSource);
                LogUtil.logDebug("Encode url: " + url);
            } catch (Exception e) {
                job.fail(e);
                return;
            }

            try {
                WebDavCredentials credentials = job.loadCredentials();
                // Skipped if a timeout or cancellation ended the job while credentials loaded.
                if (1 == job.state) {
                    boolean result = job.checkExists(credentials, url);
                    // The boolean is autoboxed, so listeners receive a Boolean in onSuccess; false
                    // is a result, not a failure, since errors arrive through onFailure.
                    job.complete(result);
                }
            } catch (Exception e) {
                if (job.isRetryable(e)) {
                    try {
                        WebDavCredentials credentials = job.loadFallbackCredentials();
                        if (1 == job.state) {
                            boolean result = job.checkExists(credentials, url);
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
        // A connection failure is passed on unchanged; no retry happens at this level.
        job.fail(e);
    }

}
