package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.provider.MediaStore;

import com.telvetor.zdrive.instantupload.MediaContentChangedService;

/**
 * Asks JobScheduler to run MediaContentChangedService once the MediaStore images or videos change.
 * A content-trigger job fires once, so the service schedules it again each time it runs.
 */
public class ScanScheduler {

    /**
     * One job id, so scheduling again replaces the pending job instead of adding another.
     */
    private static final int JOB_ID = 9100;

    public static void schedule(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
                new ComponentName(context, MediaContentChangedService.class));
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }
}
