/*
 * Tests the landing page and how MainActivity treats a stored session, with AppProcess.restart run
 * before each test. A remembered sign-in goes through LoginActivity as a user would. After a
 * restart with the first-enter flag set, MainActivity either goes on to the NAS list with the same
 * user or, when the cloud's token no longer matches, starts itself again flagged as a timeout
 * logout. In the timeout case the stored UserInfo is dropped. The timeout flag shows a notice
 * dialog, and should_exit makes the activity finish at once.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;
import unnamed.MiscPreferences;
import unnamed.UserSession;

@RunWith(StandInRunner.class)
public class MainActivityTest {

    @Before
    public void newProcess() throws Exception {
        StandIns.get();
        AppProcess.restart();
    }

    @Test
    public void landingPageShowsTheWalkthroughAndLeadsToSignInAndSignUp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The walkthrough has three pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.walkThroughPager)).getAdapter().getCount());
        User.tap(main, R.id.main_sign_in_button);
        assertEquals(LoginActivity.class.getName(), Flows.nextStarted(main).getComponent().getClassName());
        User.tap(main, R.id.main_sign_up_button);
        // Both buttons are tapped on one screen, and each starts its own Intent.
        assertEquals(SignUpActivity.class.getName(), Flows.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void storedSessionSignsInAgainOnTheNextStart() throws Exception {
        CloudServer.Account account = account("kept@example.com");
        signInRemembered(account);

        // A second restart after sign-in, so only what was stored carries over into the next
        // start.
        AppProcess.restart();
        MiscPreferences.setFirstEnterMain(RuntimeEnvironment.getApplication(), true); // as the launcher does
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(main).getComponent().getClassName());
        assertEquals(account.nickname, UserSession.getInstance(main).getUserInfo().getNickname());
    }

    @Test
    public void aStoredSessionTheCloudEndedAsksToSignInAgain() throws Exception {
        CloudServer.Account account = account("ended@example.com");
        signInRemembered(account);
        account.token = UUID.randomUUID().toString(); // the cloud ends the session: code 201

        AppProcess.restart();
        MiscPreferences.setFirstEnterMain(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Flows.nextStarted(main);
        // The ended session restarts MainActivity with the timeout flag instead of opening the NAS
        // list.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, false));
        // The stored UserInfo key must be gone from the session preferences.
        assertFalse(UserSession.getInstance(main).getPreferences().contains("UserInfo"));
    }

    @Test
    public void aTimedOutLogoutShowsItsNoticeAndShouldExitCloses() throws Exception {
        Intent timedOut = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, timedOut).setup().get();
        String notice = main.getString(R.string.session_timeout_message);
        // Any showing AlertDialog whose message equals the timeout notice passes; other dialogs
        // are ignored.
        assertTrue(ShadowAlertDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog instanceof AlertDialog && notice.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))));

        Intent exit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("should_exit", true);
        // should_exit finishes the activity right in setup.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    /** The test's own verified account on the cloud stand-in. */
    static CloudServer.Account account(String email) throws Exception {
        CloudServer cloud = StandIns.get().cloud;
        synchronized (cloud) {
            CloudServer.Account account = cloud.accounts.get(email);
            // An account already held for the email is returned as is; otherwise a verified one is
            // added with a fixed password. Calling this twice with one email therefore gives the
            // same account.
            return account != null ? account : cloud.addAccount(email, "Secret123", true);
        }
    }

    /** Signs in on LoginActivity with "remember me", as a user does, up to the NAS list. */
    static void signInRemembered(CloudServer.Account account) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        User.type(login, R.id.login_username_input, account.email);
        User.type(login, R.id.login_password_input, account.password);
        // Tapping the checkbox sets "remember me", which is what the next-start tests depend on.
        User.tap(login, R.id.login_remember_password);
        User.tap(login, R.id.login_button);
        // The sign-in must reach the NAS list, which confirms the account and password were
        // accepted.
        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(login).getComponent().getClassName());
    }
}
