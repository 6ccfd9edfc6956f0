/*
 * Checks that the executor runs one job per transfer mode at a time. A second ordinary job is
 * refused while one runs, a manual download is taken beside it, and cancelling or ending a job
 * frees its mode.
 */
package unnamed;

import static org.junit.Assert.fail;

import android.content.Context;

import com.telvetor.zdrive.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInRunner;

@RunWith(StandInRunner.class)
public class TaskExecutorTest {

    @Test
    public void eachTransferModeRunsOneJobAndABusyModeRejectsTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TaskExecutor executor = TaskExecutor.getInstance(context);
        AtomicInteger ended = new AtomicInteger();
        // Counts each job's end, whether it succeeded or failed.
        RequestCallback callback = new RequestCallback() {
            public void onProgress(long jobId, long bytesRead, long bytesTotal) {
            }

            public void onFailure(long jobId, Exception cause) {
                ended.incrementAndGet();
            }

            public void onSuccess(long jobId, Object result) {
                ended.incrementAndGet();
            }
        };
        ListRequest request = new ListRequest(new WebDavLocation("no-such-nas", "/webdav/Public/"));
        // Holding the connection manager keeps every job waiting in its connect, i.e. running.
        synchronized (ConnectionManager.getInstance(context)) {
            long first = executor.enqueue(request, callback);
            try {
                executor.enqueue(request, callback);
                fail("a second UI job was taken while one runs");
            } catch (JobQueueException expected) {
            }
            // Manual downloads use a separate mode, so this job is accepted even though the first
            // one still runs.
            executor.enqueueManualDownload(request, callback);
            executor.cancel(first);
            // Cancelling frees the mode at once, while the first job is still blocked in its
            // connect.
            executor.enqueue(request, callback);
        }
        // Three jobs were accepted: the cancelled one, the download and its replacement. Each
        // reports its end once the lock is released.
        Flows.waitFor(() -> ended.get() == 3);
        executor.enqueue(request, callback); // an ended job frees its mode
        Flows.waitFor(() -> ended.get() == 4);
    }
}
