/*
 * Checks that the session counts as expired once the stored last-action time is an hour old, and
 * not before.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInRunner;

@RunWith(StandInRunner.class)
public class UserSessionTest {

    @Test
    public void sessionExpiresAfterAnHourWithoutAction() {
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        // Stamping the current time first gives a fresh session.
        session.touchLastActionTime();
        assertFalse(session.isSessionExpired());

        // whole seconds: 3598 s still holds across a second boundary crossed while the test runs
        long now = System.currentTimeMillis();
        session.getPreferences().edit().putLong("last_action_time", now - 3598000L).commit();
        assertFalse(session.isSessionExpired());
        // Exactly 3600000 ms (one hour) before the captured now must already read as expired.
        session.getPreferences().edit().putLong("last_action_time", now - 3600000L).commit();
        assertTrue(session.isSessionExpired());
    }
}
