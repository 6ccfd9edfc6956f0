/*
 * Timer task that fails a job once it has gone too long without activity.
 */
package unnamed;

import java.util.TimerTask;

import com.telvetor.zdrive.R;

class TimeoutTask extends TimerTask {

    final BaseJob job;

    final long startTime;

    final long timeout;

    TimeoutTask(BaseJob job, long startTime, long timeout) {
        this.job = job;
        this.startTime = startTime;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long interval = now - job.lastActionTime;
        LogUtil.logDebug("Executor Spent:" + (now - startTime) + "ms, Last act interval:" + interval);
        // Inactivity, not total time, decides: with timeout 120000, a job reporting progress every
        // few seconds keeps running, but one silent for 121000 ms fails.
        if (timeout <= interval) {
            job.timer.cancel();
            // Needs job.context for the message text; fail then disconnects the device, since this
            // is a JobTimeoutException.
            job.fail(new JobTimeoutException(job.context.getResources().getString(R.string.fail_operation_timeout)));
        }
    }

}
