/*
 * Drives the frame every screen shares through Robolectric against the cloud server reached by
 * StandIns: most tests sign in through Flows, build a screen, change server answers, preferences,
 * connectivity or the package version, then check which activity starts next or which dialog
 * shows. Server state a test changes is put back in finally blocks, since the cloud and its
 * accounts are reached through StandIns.get() and other tests read them as well. Dialogs are
 * compared with the one showing before an action, so a dialog left from setup is not taken for the
 * result.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.telvetor.zdrive.download.DownloadListActivity;
import com.telvetor.zdrive.settings.SettingsActivity;
import com.telvetor.zdrive.shareWithWhom.SharedUserListActivity;
import com.telvetor.zdrive.upload.UploadListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;

/** The frame every screen shares: drawer, connectivity, version check, idle logout, expired token. */
@RunWith(StandInRunner.class)
public class BaseActivityTest {

    /**
     * One account for all tests here; signIn creates it on the cloud only once.
     */
    private static final String EMAIL = "frame@example.com";
    private static final String PASSWORD = "Passw0rd!";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000; as a long it keeps 30 * DAY, which is
     * 2,592,000,000 and beyond int range, in long arithmetic.
     */
    private static final long DAY = 86400000L;

    private static Intent signIn(boolean keepLoggedIn) throws Exception {
        // The account map outlives a single test, so this check keeps a later signIn from adding
        // the same account again.
        if (!StandIns.get().cloud.accounts.containsKey(EMAIL)) {
            StandIns.get().cloud.addAccount(EMAIL, PASSWORD, true);
        }
        return Flows.signIn(EMAIL, PASSWORD, keepLoggedIn);
    }

    /** The message of the dialog the screen shows now, or null when it showed none since before. */
    private static String newDialog(AlertDialog before) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when the latest dialog is the very object from before or no longer shows;
        // String.valueOf turns a missing message into "null" instead of throwing.
        return dialog == before || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void drawerOpensEachScreenItNames() throws Exception {
        NASListActivity screen = Robolectric.buildActivity(NASListActivity.class, signIn(false)).setup().get();
        Menu drawer = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays: drawer item i must start screens[i], so an added
        // entry needs its match at the same index.
        int[] items = {R.id.nav_nas_list, R.id.nav_upload_list, R.id.nav_download_list, R.id.nav_shared_user_list,
                R.id.nav_terms_of_use, R.id.nav_reset_password, R.id.nav_settings};
        Class<?>[] screens = {NASListActivity.class, UploadListActivity.class, DownloadListActivity.class,
                SharedUserListActivity.class, TermsOfUseActivity.class, ResetPasswordActivity.class, SettingsActivity.class};
        // Drops activities started during setup, so each getNextStartedActivity below sees only
        // the start caused by the drawer item just performed.
        shadowOf(screen).clearNextStartedActivities();
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }

        // About shows a dialog instead of starting a screen, so it is checked by its title outside
        // the loop.
        drawer.performIdentifierAction(R.id.nav_about, 0);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(screen.getString(R.string.action_about), shadowOf(about).getTitle().toString());
    }

    @Test
    public void networkLossShowsTheNetworkDialogAndItsReturnClosesIt() throws Exception {
        signIn(false);
        TermsOfUseActivity screen = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the finally block can restore a connected network even when an assertion fails
        // midway.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        try {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast is only queued; idling the main looper runs the screen's receiver, so
            // the dialog exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(screen.getString(R.string.network_unavailable_title), shadowOf(dialog).getTitle().toString());

            // No loading dialog exists yet, so the one the wait below finds is the one made after
            // the reconnect.
            assertNull(BaseActivity.getLoadingDialog(screen));
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // the session is validated again (ValidateTask, behind its progress dialog)
            Flows.waitFor(() -> BaseActivity.getLoadingDialog(screen) != null && !BaseActivity.getLoadingDialog(screen).isShowing());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
        }
    }

    @Test
    public void resumeAfterTwoSecondsInTheBackgroundChecksTheVersion() throws Exception {
        CloudServer cloud = StandIns.get().cloud;
        ActivityController<TermsOfUseActivity> screen = Robolectric.buildActivity(TermsOfUseActivity.class).setup();
        ZDApplication app = (ZDApplication) screen.get().getApplication();
        Flows.waitFor(() -> !app.isActive());   // the check of the first start found no update
        try {
            // Least and latest both 2, above the app's own version of 1, so the next check must
            // demand an update.
            cloud.serveVersions(2, 2);
            screen.pause();
            // Waits until the app's active flag is set after the pause, the state that the next
            // resume treats as a return from the background.
            Flows.waitFor(app::isActive);
            // Captured before resume so newDialog reports only a dialog the resume itself shows.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            screen.resume();
            Flows.waitFor(() -> screen.get().getString(R.string.update_required_message).equals(newDialog(before)));
        } finally {
            cloud.serveVersions(1, 1);   // the app's own version: no update
        }
    }

    @Test
    public void versionCodesCompareAsNumbersWithTheRemindRangeBetweenLeastAndLatest() throws Exception {
        CloudServer cloud = StandIns.get().cloud;
        // Only create runs, so no check on resume shows a dialog of its own; the checkForUpdate
        // calls below are the only checks.
        TermsOfUseActivity screen = Robolectric.buildActivity(TermsOfUseActivity.class).create().get();
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).versionCode = 9;
        // Each pair is least and latest against versionCode 9: {10, 12} has least above 9, so an
        // update is required; {9, 10} meets least but not latest, so it is optional; {8, 9} meets
        // latest, so no dialog. Compared as strings, "9" would sort after "10".
        int[][] cases = {{10, 12}, {9, 10}, {8, 9}};
        String[] shown = {screen.getString(R.string.update_required_message), screen.getString(R.string.update_optional_message), null};
        try {
            for (int i = 0; i < cases.length; i++) {
                cloud.serveVersions(cases[i][0], cases[i][1]);
                // Each pair is fetched before its check, and the assertion message names the pair
                // that failed.
                assertTrue(screen.appConfig.fetchVersionInfo());
                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                screen.checkForUpdate();
                assertEquals("least " + cases[i][0] + ", latest " + cases[i][1], shown[i], newDialog(before));
            }
        } finally {
            cloud.serveVersions(1, 1);   // the app's own version: no update
        }
    }

    @Test
    public void idleSessionPastTheLimitReturnsToSignIn() throws Exception {
        signIn(false);
        ActivityController<TermsOfUseActivity> screen = Robolectric.buildActivity(TermsOfUseActivity.class).setup();

        // an hour without action, then the screen's poll thread ticks (every 10 s); the tick runs
        // here at once, so that no screen left open by an earlier test ends the session first
        screen.get().session.getPreferences().edit().putLong("last_action_time", System.currentTimeMillis() - 3600000L).commit();
        BaseActivity.triggerAutoLogin(screen.get());
        // nextStarted waits for the screen to start an activity, here the sign-in screen.
        Intent next = Flows.nextStarted(screen.get());
        screen.pause().stop();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the sign-in screen that the logout came from the idle limit.
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, false));
    }

    @Test
    public void keepMeLoggedInSkipsTheIdleLogoutAndHoldsThirtyDays() throws Exception {
        signIn(true);
        TermsOfUseActivity screen = Robolectric.buildActivity(TermsOfUseActivity.class).create().get();
        SharedPreferences prefs = screen.session.getPreferences();
        long now = System.currentTimeMillis();
        // Last action an hour ago, enough for the idle logout in the test above, and login 30 days
        // minus one minute ago, just inside the limit.
        prefs.edit().putLong("last_action_time", now - 3600000L).putLong("LoginAt", now - 30 * DAY + 60000L).commit();
        ZDApplication.setActive((ZDApplication) screen.getApplication(), true);   // back from the background

        // With keep-logged-in and a login inside 30 days, neither the idle trigger nor the login
        // check may start any activity.
        BaseActivity.triggerAutoLogin(screen);
        screen.checkLoginState();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Exactly 30 days ago: the boundary already counts as expired, and the check returns to
        // sign-in.
        prefs.edit().putLong("LoginAt", now - 30 * DAY).commit();
        // Set again so the second check runs in the same back-from-background state as the first.
        ZDApplication.setActive((ZDApplication) screen.getApplication(), true);
        screen.checkLoginState();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenReturnsToSignIn() throws Exception {
        // Added with false, so this sign-in leads to email verification, the screen tested here,
        // instead of the main list.
        StandIns.get().cloud.addAccount("expired@example.com", PASSWORD, false);
        Intent verification = Flows.signIn("expired@example.com", PASSWORD, false);
        EmailVerificationActivity screen = Robolectric.buildActivity(EmailVerificationActivity.class, verification).setup().get();
        // Changes the server's record of the token, so the next request the screen sends with its
        // stored token is refused.
        StandIns.get().cloud.accounts.get("expired@example.com").token = "expired";

        // Resend makes such a request; the refusal must end in sign-in with the timeout extra set.
        screen.findViewById(R.id.emailVerificationResendButton).performClick();
        Intent next = Flows.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_LOGOUT_DUE_TO_TIMEOUT, false));
    }
}
