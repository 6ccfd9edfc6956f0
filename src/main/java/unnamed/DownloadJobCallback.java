/*
 * Downloads a remote WebDAV file into a local file once the NAS connection for a DownloadJob is
 * ready. The remote URL comes from the request's destination and the local path from its source
 * URI; the response stream is copied into the opened file, with one retry on fallback credentials
 * after a retryable I/O error. Streams opened by the first attempt are closed before the retry,
 * and the finally block flushes and closes whatever the last attempt left open.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class DownloadJobCallback implements NasServerConnectionListener {

    final DownloadJob job;

    DownloadJobCallback(DownloadJob job) {
        this.job = job;
    }

    @Override
    public void onConnectionEstablished(NasServer response) {
        LogUtil.logDebug("Connection success " + response.getGeneration());
        if (1 == job.state) {
            String url;
            String path;
            try {
                url = BaseJob.encodeUrl(response, job.destination);
                LogUtil.logDebug("Encode destination url: " + url);
                // Only the path part of the local URI is used, so any scheme or query in it is
                // ignored.
                path = job.source.uri.getPath();
                LogUtil.logDebug("download path: " + path);
            } catch (Exception e) {
                job.fail(e);
                return;
            }

            ResponseStream inputStream = null;
            OutputStream localOutput = null;
            try {
                WebDavCredentials credentials = job.loadCredentials();
                if (1 == job.state) {
                    // The request runs before the local file is opened, so a failed request never
                    // opens the file.
                    inputStream = job.executeRequest(credentials, url);
                    localOutput = job.openFile(path);
                    job.copyStream(inputStream, localOutput);
                    // complete runs before the finally block, so the listener hears success while
                    // the streams are still open; they are flushed and closed just after.
                    job.complete(null);
                }
            } catch (Exception e) {
                if (job.isRetryable(e)) {
                    // close the first attempt's streams before they are replaced
                    if (null != localOutput) {
                        try {
                            localOutput.close();
                        } catch (IOException c) {
                            c.printStackTrace();
                        }
                        // Nulling the reference keeps the finally block from closing this stream
                        // again if the retry fails before reopening.
                        localOutput = null;
                    }
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException c) {
                            c.printStackTrace();
                        }
                        inputStream = null;
                    }
                    // retry once with the fallback credentials
                    try {
                        WebDavCredentials credentials = job.loadFallbackCredentials();
                        if (1 == job.state) {
                            inputStream = job.executeRequest(credentials, url);
                            localOutput = job.openFile(path);
                            job.copyStream(inputStream, localOutput);
                            job.complete(null);
                        }
                    } catch (Exception f) {
                        job.fail(f);
                    }
                } else {
                    job.fail(e);
                }
            } finally {
                if (null != localOutput) {
                    try {
                        // Flushing before close pushes buffered bytes to the file; an IOException
                        // here is only printed and does not change the job's outcome.
                        localOutput.flush();
                        localOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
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
