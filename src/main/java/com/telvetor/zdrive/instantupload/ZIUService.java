/*
 * Service that drives photo backup by dispatching start-scan, start-upload and stop-upload intent
 * actions to the shared NasUploadManager. It keeps the user informed through two notifications on
 * one low-importance channel: an ongoing foreground one with the pending job count, and an idle
 * one posted with the notification manager. Event-bus messages from the upload side decide which
 * one shows. An invalid token logs the user out, and destroying the service stops the upload.
 */
package com.telvetor.zdrive.instantupload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.greenrobot.eventbus.ThreadMode;

import com.telvetor.zdrive.R;

import unnamed.EventBusService;
import unnamed.IntField;
import unnamed.LogoutHelper;
import unnamed.LongValue;
import unnamed.LogUtil;
import unnamed.MiscPreferences;
import unnamed.DeviceName;
import unnamed.ScanScheduler;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TokenInvalidEvent;
import unnamed.IdleEvent;
import unnamed.UserSession;
import unnamed.WebDavFileLocation;
import unnamed.NasUploadManager;

public class ZIUService extends EventBusService {

    /**
     * Shared singleton that does the scanning and uploading; this service only calls into it.
     */
    private NasUploadManager uploader;

    /**
     * The foreground progress notification and the idle status notification use different ids, so
     * cancelling one leaves the other.
     */
    private final int foregroundId = 9000;
    private final int statusId = 9001;

    /**
     * Both notifications post to this channel (Android 8 and later drop those without one).
     */
    public static final String CHANNEL_ID = "photo_backup";

    private NotificationManager notificationManager;
    /**
     * Built once in onCreate and posted again by updateStatusNotification without being rebuilt.
     */
    private Notification notification;

    public ZIUService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        uploader = NasUploadManager.getInstance(getApplicationContext());

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel only exists from Android 8; IMPORTANCE_LOW shows the notification
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.channel_photo_backup), NotificationManager.IMPORTANCE_LOW));
        }

        notification = buildNotification();

        // A scan job is scheduled each time the service is created.
        ScanScheduler.schedule(this);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any running upload when the system or stopSelf destroys the service.
        uploader.stopUpload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is not dispatched; the service stops and returns START_NOT_STICKY so the
        // system does not recreate it.
        if (intent == null) {

            stopSelf();

        } else {

            // An intent without an action is ignored like an unknown one.
            String action = null == intent.getAction() ? "" : intent.getAction();

            switch (action) {

                case "com.telvetor.zdrive.action.start_scan":

                    LogUtil.logDebug("com.telvetor.zdrive.action.start_scan");

                    uploader.startScanner();

                    break;

                case "com.telvetor.zdrive.action.start_upload":

                    LogUtil.logDebug("com.telvetor.zdrive.action.start_upload");

                    startUpload();

                    break;

                case "com.telvetor.zdrive.action.stop_upload":

                    LogUtil.logDebug("com.telvetor.zdrive.action.stop_upload");

                    stopUploadService();

                    break;

                default:

                    break;
            }

            // Any intent, even one with an unknown action, keeps the service sticky so the system
            // may recreate it after a kill.
            return START_STICKY_COMPATIBILITY;
        }

        return START_NOT_STICKY;
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event.
     */
    @Subscribe
    public void onMessage(IdleEvent event) {

        updateStatusNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntField stringField) {

        // Values 0 and 1 both drop the foreground notification; 2 swaps the idle notification for
        // the progress one; other values do nothing.
        switch (stringField.value) {

            case 0:

                stopForeground2();

                break;

            case 1:

                stopForeground2();

                break;

            case 2:

                cancelStatusNotification();

                showProgressNotification();

                break;

            default:

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LongValue longValue) {

        // Each such event redraws the progress notification with the current count.
        LogUtil.logDebug("on ZIUUploadSuccessEvent");

        showProgressNotification();
    }

    @Override
    public void onTokenInvalid(TokenInvalidEvent event) {
        super.onTokenInvalid(event);

        LogoutHelper.logout(this);
    }

    private void startUpload() {

        String albumId = MiscPreferences.getInstantUploadDeviceId(this);

        // This value is a non-empty constant, so the check below can only fail on the album id or
        // the user email.
        String targetDirectoryPath = "Photo Backup";

        String userId = UserSession.getInstance(getApplicationContext()).getEmail();

        String deviceName = DeviceName.getDeviceName();

        // The method returns early when any of the three values is empty.
        if (StringUtils.isEmpty(albumId) ||
                StringUtils.isEmpty(targetDirectoryPath) ||
                StringUtils.isEmpty(userId)) {

            LogUtil.logDebug("some setting is empty.");

            return;
        }

        // deviceName is not checked and is passed on as it is.
        WebDavFileLocation webDavFileLocation = new WebDavFileLocation(albumId, targetDirectoryPath, userId, deviceName);
        try {
            uploader.upload(webDavFileLocation);
        } catch (Exception e) {
            // A failed upload is printed and dropped, so the service keeps running.
            e.printStackTrace();
        }
    }

    private void showProgressNotification() {

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // For example, 5 pending jobs put "5" into upload_status_message and the notification goes
        // to the foreground under foregroundId.
        long jobCount = uploader.getUnprocessedJobCount();

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.stat_notify_sync)
                .setLargeIcon(largeIcon)
                .setContentText(String.format(getString(R.string.upload_status_message), String.valueOf(jobCount)))
                .setOngoing(true)
                .build();

        // With zero jobs nothing is posted, so an earlier foreground notification keeps its last
        // count until stopForeground2 runs.
        if (0 < jobCount) {

            startForeground(foregroundId, notification);
        }
    }

    private Notification buildNotification() {

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // No setOngoing here, unlike the progress notification.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.stat_notify_sync)
                .setLargeIcon(largeIcon)
                .setContentText(getString(R.string.upload_notification_default_message))
                .build();
    }

    private void updateStatusNotification() {

        // With zero unprocessed jobs the idle notification is posted under statusId; with any jobs
        // left the foreground state is dropped instead.
        if (0 == uploader.getUnprocessedJobCount()) {

            notificationManager.notify(statusId, notification);
        } else {

            stopForeground2();
        }
    }

    private void cancelStatusNotification(){

        notificationManager.cancel(statusId);
    }

    private void stopForeground2() {

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    private void stopUploadService() {

        // Drops foreground and its notification first, then stopSelf leads to onDestroy, which
        // stops the uploader.
        stopForeground(true);
        stopSelf();
    }

}
