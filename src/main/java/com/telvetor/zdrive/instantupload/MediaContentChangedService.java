/*
 * A JobScheduler job that starts a media scan through UploadServiceLauncher, schedules the next
 * scan job with ScanScheduler, and reports itself finished at once without rescheduling.
 */
package com.telvetor.zdrive.instantupload;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import unnamed.LogUtil;
import unnamed.ScanScheduler;
import unnamed.UploadServiceLauncher;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaContentChangedService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        LogUtil.logDebug("TakeNewMediaService");

        UploadServiceLauncher.startScan(this);

        ScanScheduler.schedule(this);

        // The scan runs in ZIUService, so this job's work is done.
        jobFinished(jobParameters, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a job that was stopped early.
        return false;
    }
}
