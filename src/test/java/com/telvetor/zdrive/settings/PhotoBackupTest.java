/*
 * Covers photo backup from end to end. It writes camera photos into DCIM and MediaRows, signs in
 * through NASListActivity, turns backup on in SettingsActivity and picks the connected NAS in
 * ChooseNasActivity. It then compares the copies under the NAS share byte for byte and checks the
 * notifications. A later photo is picked up by running the scheduled MediaContentChangedService
 * job, and switching backup off makes the service stop itself. runStartedServices keeps one
 * ZIUService instance across commands and builds a new one only after a self-stop.
 */
package com.telvetor.zdrive.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.telvetor.zdrive.AppProcess;
import com.telvetor.zdrive.Flows;
import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.instantupload.MediaContentChangedService;
import com.telvetor.zdrive.instantupload.ZIUService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Random;

import standin.NasStandIn;
import standin.StandInRunner;
import standin.StandIns;
import unnamed.DeviceName;
import unnamed.LocalDatabase;
import unnamed.MediaRows;
import unnamed.MiscPreferences;
import unnamed.UploadQueueManager;

/** Photo backup: settings' switch, the NAS chosen, photos scanned, queued and backed up; switched off, it stops. */
@RunWith(StandInRunner.class)
public class PhotoBackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The backup service as the system runs it: one instance, made again after it stopped itself. */
    private ServiceController<ZIUService> service;
    /**
     * Holds the last instance created. It is kept after service is cleared, so its self-stop and
     * its foreground notification can still be inspected.
     */
    private ZIUService running;

    /** Runs the service commands the app has asked for, in order, as the system does. */
    private void runStartedServices() {
        // Idles the main looper first, so start requests posted from it are recorded before the
        // queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Only the first intent creates the service; later intents reuse the same instance and
            // reach onStartCommand, just as repeated startService calls do.
            if (service == null) {
                service = Robolectric.buildService(ZIUService.class, intent).create();
                running = service.get();
            }
            service.withIntent(intent).startCommand(0, 1);
            // A service that stopped itself is destroyed and dropped, so the next intent builds a
            // fresh instance while running still points at the old one.
            if (shadowOf(running).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    /** A photo the camera has taken: a file in DCIM of the given time, listed in MediaStore. */
    private byte[] photo(String name, String time) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        // The size depends on the name, so each photo differs in length: "IMG_j17_may.jpg" has 15
        // characters, which gives 40 015 bytes.
        byte[] content = new byte[40_000 + name.length()];
        // Seeding Random with the name's hash makes the content the same on every run, so the
        // copies can be compared byte for byte.
        new Random(name.hashCode()).nextBytes(content);
        Files.write(file.toPath(), content);
        // The modified time decides which year-month folder the copy lands in, so it is set
        // explicitly from the given time.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        MediaRows.images.add(new Object[] {file.getPath(), file.length()});
        return content;
    }

    private String statusText() {
        // Looks up the status notification under id 9001 and returns null while none is posted, so
        // waitFor can keep polling.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9001);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private String foregroundText() {
        // The foreground notification is read from the last service instance; it is separate from
        // the status notification with id 9001.
        Notification notification = shadowOf(running).getLastForegroundNotification();
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void backupOnUploadsTheScannedPhotosIntoTheMonthFoldersAndOffStopsIt() throws Exception {
        StandIns stand = StandIns.get();
        AppProcess.restart();
        // No "Photo Backup" share yet: the app asks the NAS to make it.
        synchronized (stand.nas) {
            // Removes the share and deletes its files deepest first, because reverse path order
            // puts children before their parents. The final check that the share exists then shows
            // that the app created it.
            NasStandIn.Share old = stand.nas.shares.remove("Photo Backup");
            if (old != null) {
                Files.walk(old.dir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Sets backup off, no device chosen and Wi-Fi-only on. The active network is set to
        // connected Wi-Fi, so the Wi-Fi-only setting does not hold uploads back.
        MiscPreferences.setInstantUploadEnabled(app, false);
        MiscPreferences.setInstantUploadDeviceId(app, "");
        MiscPreferences.setInstantUploadWifiOnly(app, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.setupContentProvider(MediaRows.class, "media");
        MediaRows.images.clear();
        byte[] may = photo("IMG_j17_may.jpg", "2024-05-10 09:00");
        byte[] june = photo("IMG_j17_june.jpg", "2024-06-02 18:30");
        // With no NAS stored and refresh set, the NAS list has to load its entries from the cloud.
        LocalDatabase.getInstance(app).deleteAllNas();
        // As the last sign-out left it: the NAS list loads the user's NAS from the cloud.
        MiscPreferences.setRefresh(app, true);

        // Signed in, the NAS list opens and has the photos scanned into the queue (backup is still off).
        NASListActivity nasList = Robolectric.buildActivity(NASListActivity.class,
                Flows.signIn(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD, false)).setup().get();
        // Runs the scan that the NAS list asked for. The wait needs both photos queued (a count of
        // 2) and the NAS row stored.
        runStartedServices();
        Flows.waitFor(() -> UploadQueueManager.getInstance(app).countAll() == 2
                && LocalDatabase.getInstance(app).getNasByDeviceId(StandIns.NAS_ID) != null);

        // The drawer's settings: backup on → choose the NAS.
        nasList.onUserInteraction();
        ((NavigationView) nasList.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Flows.nextStarted returns the intent that the drawer item started, and the settings
        // screen is built from it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, Flows.nextStarted(nasList)).setup().get();
        Switch backup = settings.findViewById(R.id.stPhotoBackup);
        settings.onUserInteraction();
        backup.performClick();
        // Clicking the switch starts ChooseNasActivity; its intent is kept so the result can be
        // delivered back against it.
        Intent choose = Flows.nextStarted(settings);
        ChooseNasActivity chooser = Robolectric.buildActivity(ChooseNasActivity.class, choose).setup().get();
        RecyclerView list = chooser.findViewById(R.id.rvNas);
        Flows.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getChildCount() < 2 ? null : list.getChildAt(1);
            return row != null && "Connected".equals(((TextView) row.findViewById(R.id.device_status_text)).getText().toString());
        });
        list.getChildAt(1).performClick();
        shadowOf(chooser).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Delivers the chooser's RESULT_OK to settings, as the system does when the chooser
        // returns; the switch is checked only after this.
        shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, null);
        assertTrue(backup.isChecked());

        runStartedServices();
        // The foreground text is upload_status_message with "2" filled in, one for each queued
        // photo.
        assertEquals(String.format(app.getString(R.string.upload_status_message), "2"), foregroundText());
        // Copies go under the share, then the owner's email, then the device name, then a
        // year-month folder taken from the modified time.
        File phone = new File(stand.nasRoot, "volume1/Photo Backup/" + StandIns.OWNER_EMAIL + "/" + DeviceName.getDeviceName());
        File mayCopy = new File(phone, "2024-05/IMG_j17_may.jpg");
        File juneCopy = new File(phone, "2024-06/IMG_j17_june.jpg");
        // Both backed up, the status notification says so.
        String upToDate = app.getString(R.string.upload_notification_default_message);
        // Waits until both copies have the full length and the status text shows the default
        // message, meaning nothing is left to upload.
        Flows.waitFor(() -> mayCopy.length() == may.length && juneCopy.length() == june.length
                && upToDate.equals(statusText()));
        assertArrayEquals(may, Files.readAllBytes(mayCopy.toPath()));
        assertArrayEquals(june, Files.readAllBytes(juneCopy.toPath()));
        assertTrue(stand.nas.shares.containsKey("Photo Backup"));

        // A third photo, taken later: MediaStore changes, and the system runs the job the service scheduled.
        byte[] later = photo("IMG_j17_later.jpg", "2024-06-20 12:00");
        // The service has scheduled a job, and the first pending job has to target
        // MediaContentChangedService.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(MediaContentChangedService.class.getName(), job.getService().getClassName());
        // Runs the job by hand, as the system would when MediaStore changes; runStartedServices
        // then carries out the start request it makes.
        Robolectric.buildService(MediaContentChangedService.class).create().get().onStartJob(null); // no parameters are read
        runStartedServices();
        File laterCopy = new File(phone, "2024-06/IMG_j17_later.jpg");
        // The later photo lands in the same month folder as the second photo.
        Flows.waitFor(() -> laterCopy.length() == later.length);
        assertArrayEquals(later, Files.readAllBytes(laterCopy.toPath()));

        // Backup off: confirmed, the service stops.
        settings.onUserInteraction();
        backup.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runStartedServices();
        // The self-stop is checked on the last instance, and the upload manager then reports state
        // 0.
        assertTrue(shadowOf(running).isStoppedBySelf());
        assertEquals(0, unnamed.NasUploadManager.getInstance(app).getState());
    }
}
