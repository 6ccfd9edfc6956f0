/*
 * Static helpers that start the upload service with one of three action strings: start upload,
 * stop upload or start scan.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telvetor.zdrive.instantupload.ZIUService;

public class UploadServiceLauncher {
    public static void startUpload(Context context) {
        Intent intent = new Intent(context, ZIUService.class);
        intent.setAction("com.telvetor.zdrive.action.start_upload");
        context.startService(intent);
    }

    public static void stopUpload(Context context) {
        Intent intent = new Intent(context, ZIUService.class);
        intent.setAction("com.telvetor.zdrive.action.stop_upload");
        // Stopping is also sent through startService, carrying the stop action rather than calling
        // stopService.
        context.startService(intent);
    }

    public static void startScan(Context context) {
        Intent intent = new Intent(context, ZIUService.class);
        intent.setAction("com.telvetor.zdrive.action.start_scan");
        context.startService(intent);
    }
}
