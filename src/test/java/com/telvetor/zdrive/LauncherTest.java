/*
 * Checks the launcher's first start in Robolectric. It starts the push token service, which stores
 * a registration token; then it opens MainActivity and finishes. The service is run by hand from
 * the Intent the launcher started, and the looper clock is moved on in 100 ms steps because the
 * landing page is posted with a delay.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.MiscPreferences;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherGetsAPushTokenAndOpensTheLandingPage() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The host's part: the service the launcher starts runs its intent on its worker thread.
        Intent service = shadowOf(launcher).getNextStartedService();
        assertEquals("com.telvetor.zdrive.gcm.GetGCMTokenIntentService", service.getComponent().getClassName());
        // startCommand is called with no flags and start id 1, which runs the service's intent.
        Robolectric.buildService(com.telvetor.zdrive.gcm.GetGCMTokenIntentService.class, service).create().startCommand(0, 1);

        // The token's broadcast schedules the landing page a second later: the clock moves on.
        Intent[] next = new Intent[1];
        Flows.waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms, so a page posted a second later is
            // opened within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (next[0] = shadowOf(launcher).getNextStartedActivity()) != null;
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(MiscPreferences.getRegistrationToken(launcher).isEmpty());
        assertTrue(launcher.isFinishing());
    }
}
