/*
 * Signs in through the login screen, then logs out from the NAS list's navigation menu and checks
 * both ends of the session. The landing screen is started and the list finishes, the cloud rejects
 * the old token, and the stored token and the KeepLogin preference are cleared. Robolectric does
 * not launch the next activity itself, so waitForNext pumps the main looper and returns the next
 * started intent, which the test builds by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import com.telvetor.zdrive.AppProcess;
import com.telvetor.zdrive.LoginActivity;
import com.telvetor.zdrive.MainActivity;
import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class LogoutTest {

    @Test
    public void logoutEndsTheCloudSessionAndReturnsToTheLandingPage() throws Exception {
        CloudServer cloud = StandIns.get().cloud;
        CloudServer.Account account;
        synchronized (cloud) {
            account = cloud.accounts.containsKey("leaving@example.com") ? cloud.accounts.get("leaving@example.com")
                    : cloud.addAccount("leaving@example.com", "Secret123", true);
        }
        AppProcess.restart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        User.type(login, R.id.login_username_input, account.email);
        User.type(login, R.id.login_password_input, account.password);
        User.tap(login, R.id.login_remember_password);
        User.tap(login, R.id.login_button);
        Intent nasListIntent = waitForNext(login);
        NASListActivity nasList = Robolectric.buildActivity(NASListActivity.class, nasListIntent).setup().get();
        // The token is read right after login, so the cloud check below tests the token this
        // session actually held.
        String token = account.token;

        nasList.onUserInteraction();
        ((NavigationView) nasList.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent next = waitForNext(nasList);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(nasList.isFinishing());
        assertFalse(cloud.checkToken(account.nickname, token));
        assertEquals("", UserSession.getInstance(nasList).getUserInfo().getToken());
        assertFalse(UserSession.getInstance(nasList).getPreferences().contains("KeepLogin"));
    }

    private static Intent waitForNext(android.app.Activity activity) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Each round runs pending main-thread work first, since the screen change is posted
            // there. 200 rounds of 100 ms give the 20 s in the message.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen started in 20 s");
    }
}
