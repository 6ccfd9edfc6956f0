/*
 * Fetches a messaging registration token on the IntentService worker thread, stores it in
 * MiscPreferences and logs it. It then sends a local "get_token_complete" broadcast, on success
 * and on failure alike, so receivers have to read the stored token to learn the outcome.
 */
package com.telvetor.zdrive.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.telvetor.zdrive.R;

import unnamed.InstanceIdProvider;
import unnamed.MiscPreferences;

public class GetGCMTokenIntentService extends IntentService {

    private static final String TAG = GetGCMTokenIntentService.class.getSimpleName();

    public GetGCMTokenIntentService() {
        // The name is also the name of the IntentService worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            InstanceIdProvider instanceID = InstanceIdProvider.getInstance(getApplicationContext());
            // The sender id comes from the gcm_id string resource.
            String token = instanceID.getToken(getString(R.string.gcm_id), "GCM", null);
            MiscPreferences.setRegistrationToken(getApplicationContext(), token);
            Log.i(TAG, "GCM Registration Token: " + token);
        } catch (Exception e) {
            // Any failure is logged at debug level and the broadcast below still goes out.
            Log.d(TAG, "Failed to complete token refresh", e);
        }

        Intent registrationComplete = new Intent("get_token_complete");
        // A local broadcast stays inside this app's process.
        LocalBroadcastManager.getInstance(GetGCMTokenIntentService.this).sendBroadcast(registrationComplete);
    }

}
