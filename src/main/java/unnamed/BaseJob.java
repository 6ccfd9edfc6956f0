/*
 * Base for network jobs that talk to a NAS, holding each job's id, device key, listener and a
 * small state machine (0 new, 1 running, 2 finished). start arms a per-job timer that fails the
 * job after a stretch of inactivity, connect asks ConnectionManager for the device and hands
 * control to a subclass callback, and that callback ends the job through complete or fail. Both
 * are synchronized and act only while the state is 1, so the listener hears at most one outcome
 * and is then dropped. Credentials come from UserSession, with a fallback path used for one retry.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.concurrent.CancellationException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class BaseJob {

    final long id;

    /**
     * Device key passed to ConnectionManager; the shown subclasses take it from the name of the
     * request's location.
     */
    final String key;

    /**
     * Set on start and refreshed on each progress report; TimeoutTask measures inactivity from it.
     */
    long lastActionTime;

    protected Context context;

    /**
     * One Timer per job; once cancelled it cannot schedule again, which matches a job that only
     * starts once.
     */
    final Timer timer = new Timer();

    private RequestCallback listener;

    /**
     * Read directly by the connection callbacks so they skip work once the job has failed,
     * completed or been cancelled.
     */
    protected int state = 0;

    protected BaseJob(long id, String key, RequestCallback listener) {
        this.id = id;
        this.key = key;
        this.listener = listener;
    }

    protected static String encodeUrl(NasServer response, WebDavLocation urlSource) throws UnsupportedEncodingException {
        return encodeUrl(response, urlSource, true);
    }

    protected static String encodeUrl(NasServer response, WebDavLocation urlSource, boolean plusOnTheEnd) throws UnsupportedEncodingException {
        // The location path is appended as is to the server's base URL; the flag only goes to
        // buildUrl, and the two-argument form passes true.
        return response.buildUrl(plusOnTheEnd) + urlSource.getPath();
    }

    @Deprecated
    public BaseJob setContext(Context context) {
        // Keeps the application context so the job does not hold an activity; connect, the
        // credential loaders, disconnect and the timeout message all read it.
        this.context = context.getApplicationContext();
        return this;
    }

    protected void start() {
        // Default inactivity limit is 120000 ms, two minutes.
        startWithTimeout(120000L);
    }

    protected void startWithTimeout(long timeoutMillis) {
        switch (state) {
            case 0:
                break;
            case 1:
                throw new IllegalStateException("Should not call twice start(). Already processing.");
            case 2:
                throw new IllegalStateException("Finished job cannot be start.");
            default:
                throw new IllegalStateException("Should not call start(). Current state is " + state);
        }

        // update state
        this.state = 1;

        long now = System.currentTimeMillis();
        // Seeding lastActionTime here makes the first timeout check measure from the start, not
        // from zero; the timer then checks every 1000 ms, beginning at once.
        lastActionTime = now;

        // schedule timeout timer
        timer.schedule(new TimeoutTask(this, now, timeoutMillis), 0, 1000);
    }

    protected synchronized void onProgress(long bytesRead, long bytesTotal) {
        lastActionTime = System.currentTimeMillis();
        // Progress after completion or failure is not reported, though lastActionTime is still
        // refreshed.
        if (1 == state && null != listener) {
            listener.onProgress(id, bytesRead, bytesTotal);
        }
    }

    protected void connect(NasServerConnectionListener callback) {
        // Any exception from the lookup or from connect fails the job at once, so the callback is
        // never reached.
        try {
            LocalDatabase.getInstance(context).getNasByDeviceId(key);
            ConnectionManager.getInstance(context).connect(key, callback);
        } catch (Exception ex) {
            this.fail(ex);
        }
    }

    protected synchronized void fail(Exception cause) {
        // The timer is stopped even if the job already ended, so a late failure still halts
        // timeout polling.
        timer.cancel();
        if (1 == state) {
            // Moving to 2 before notifying means a later fail or complete, from the timer or the
            // callback thread, finds state 2 and does nothing.
            state = 2;

            // critical connectivity errors
            if (cause instanceof ConnectTimeoutException
                    || cause instanceof SocketTimeoutException
                    || cause instanceof JobTimeoutException) {
                // Only timeout errors drop the device connection; other failures leave it open for
                // later jobs.
                ConnectionManager.getInstance(context).disconnect(key);
            }

            if (null != listener) {
                listener.onFailure(id, cause);
                // Dropping the listener releases the caller's callback and keeps it from being
                // called again.
                listener = null;
            }
        }
    }

    protected synchronized void complete(Object result) {
        timer.cancel();
        // Ignored unless running, so a result arriving after a timeout or cancellation is not
        // reported.
        if (1 == state) {
            state = 2;
            if (null != listener) {
                listener.onSuccess(id, result);
                listener = null;
            }
        }
    }

    /**
     * Stops the job on request: the listener hears a failure with a CancellationException.
     * Subclasses also abort the request they have in flight.
     */
    protected void cancel() {
        fail(new CancellationException("Job " + id + " cancelled."));
    }

    protected synchronized void finish() {
        timer.cancel();
        // Ends the job silently: unlike fail and complete it sets state 2 from any state and
        // notifies no one.
        state = 2;
        if (null != listener) {
            listener = null;
        }
    }

    // I/O errors other than timeouts may be retried
    protected boolean isRetryable(Exception e) {
        // Example: java.net.ConnectException is an IOException and so is retryable;
        // SocketTimeoutException and ConnectTimeoutException, though IOExceptions too, are
        // excluded, and no RuntimeException qualifies.
        return e instanceof IOException &&
                !(e instanceof SocketTimeoutException) &&
                !(e instanceof ConnectTimeoutException);
    }

    protected WebDavCredentials loadCredentials() {
        UserInfo user = UserSession.getInstance(context).getUserInfo();
        String userName = user.getNickname();
        String token = user.getToken();
        // The session token serves as the WebDAV password; unlike the fallback, nothing here
        // checks for empty values.
        return new WebDavCredentials(userName, token);
    }

    protected WebDavCredentials loadFallbackCredentials() throws ApiException, EmptyCredentialsException {
        UserSession accountManager = UserSession.getInstance(context);
        String userName = accountManager.getUserInfo().getNickname();
        // The value from fetchUserIdIfNeeded, not getToken, becomes the password for the retry.
        String token = accountManager.fetchUserIdIfNeeded();

        // An empty name or token aborts the retry with EmptyCredentialsException, which the
        // callbacks pass to fail.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(token)) {
            throw new EmptyCredentialsException("User ID or Authentication token is empty.");
        }

        return new WebDavCredentials(userName, token);
    }

}
