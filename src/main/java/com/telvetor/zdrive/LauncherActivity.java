/*
 * Splash screen that registers a local broadcast receiver for "get_token_complete" and checks Play
 * services availability. When the check passes, it starts GetGCMTokenIntentService.
 * startDelayedStart lets outside classes post OpenMainRunnable 1000 ms later, and the receiver is
 * unregistered in onDestroy.
 */
package com.telvetor.zdrive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.telvetor.zdrive.gcm.GetGCMTokenIntentService;

import unnamed.PlayServicesHelper;
import unnamed.LauncherReceiver;
import unnamed.OpenMainRunnable;
import unnamed.MiscPreferences;

public class LauncherActivity extends Activity {
    private static final String logTag = LauncherActivity.class.getSimpleName();
    private final int splashDelayMillis = 1000;
    private BroadcastReceiver tokenReceiver;
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        configureLauncherWindow();
        this.tokenReceiver = new LauncherReceiver(this);
        registerTokenReceiver();
        // When the check fails, the service is not started, but the receiver stays registered
        // until onDestroy.
        if (!checkPlayServices()) {
            return;
        }
        startService(new Intent(this, GetGCMTokenIntentService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterTokenReceiver();
    }

    private boolean checkPlayServices() {
        PlayServicesHelper googleApiAvailability = PlayServicesHelper.getInstance();
        int resultCode = googleApiAvailability.checkAvailability(this);
        // 0 counts as available; a resolvable error shows the helper's dialog under request code
        // 9000, and any other error ends the launcher.
        if (resultCode == 0) {
            return true;
        }
        if (googleApiAvailability.isResolvableError(resultCode)) {
            googleApiAvailability.getErrorDialog(this, resultCode, 9000).show();
        } else {
            Log.i(logTag, "This device is not supported.");
            finish();
        }
        return false;
    }

    private void registerTokenReceiver() {
        // The flag keeps one activity instance from registering the same receiver twice.
        if (!this.receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.tokenReceiver, new IntentFilter("get_token_complete"));
            this.receiverRegistered = true;
        }
    }

    private void unregisterTokenReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.tokenReceiver);
    }

    private void configureLauncherWindow() {
        // Sets the first-enter-main preference to true on every launch.
        MiscPreferences.setFirstEnterMain(this, true);
    }

    private void scheduleDelayedStart() {
        // The Handler binds to the calling thread's looper and runs the runnable after 1000 ms.
        new Handler().postDelayed(new OpenMainRunnable(this), 1000);
    }

    public static void startDelayedStart(LauncherActivity activity) {
        activity.scheduleDelayedStart();
    }
}
