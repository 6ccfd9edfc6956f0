/*
 * Drives the NAS list screen against the cloud and NAS that StandIns provides, signed in as the
 * NAS's owner. Each test starts from signIn, which clears what earlier tests left: the XMPP
 * updater, the stored NAS and share points, and the refresh flag. openOwnedRow sets the flag so
 * the list loads on creation, then waits for the single owned row to read a given status. Tests
 * that change the NAS's revision or online state first restore it in a finally block. swipe calls
 * the refresh listener directly, as a pull gesture would.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.SharePoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInRunner;
import standin.StandIns;
import unnamed.CloudAccountApi;
import unnamed.LocalDatabase;
import unnamed.MiscPreferences;
import unnamed.UserSession;
import unnamed.XmppUpdater;

/** The NAS list: the user's NAS from the cloud, each row's status and shares over XMPP. */
@RunWith(StandInRunner.class)
public class NasListTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void signIn() throws Exception {
        standIns = StandIns.get();
        app = RuntimeEnvironment.getApplication();
        // Stops any XMPP work from an earlier test, so no late reply reaches this test's screen.
        XmppUpdater.getInstance(app).destroy();
        // Clears the stored NAS and shares, so every row comes from this test's own loading.
        LocalDatabase.getInstance(app).deleteAllNas();
        LocalDatabase.getInstance(app).deleteAllSharePoints();
        // With the flag off the list does not load on creation; swipeLoadsTheNasListFromTheCloud
        // relies on starting from the empty screen.
        MiscPreferences.setRefresh(app, false);
        // A real login gives the session a valid token, which
        // aSwipeWithAnExpiredSessionGoesBackToSignIn later replaces on the cloud side.
        UserSession.getInstance(app).setUserInfo(
                CloudAccountApi.getInstance(app).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        UserSession.getInstance(app).touchLastActionTime();
    }

    /** Opens the list as after a sign-in (refresh flag set) and waits for the owned row's status. */
    private TextView openOwnedRow(NASListActivity[] opened, String status) throws Exception {
        MiscPreferences.setRefresh(app, true);
        NASListActivity activity = Robolectric.buildActivity(NASListActivity.class).setup().get();
        // The array carries the activity out to callers that need it, since the method returns the
        // label.
        opened[0] = activity;
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.layout_list_volume);
        // Waiting for exactly one row first makes getChildAt(0) below the owned NAS's row.
        Flows.waitFor(() -> rows.getChildCount() == 1);
        TextView label = (TextView) rows.getChildAt(0).findViewById(R.id.textView2);
        // The status text changes as the connection progresses, so it is polled rather than read
        // once.
        Flows.waitFor(() -> status.equals(label.getText().toString()));
        return label;
    }

    @Test
    public void nasListShowsTheOwnedNasOnlineWithItsShares() throws Exception {
        openOwnedRow(new NASListActivity[1], "Online");
        LocalDatabase db = LocalDatabase.getInstance(app);
        // The stored NAS is keyed by its MAC address, which equals StandIns.NAS_ID here.
        assertEquals(StandIns.NAS_ID, db.getAllNas().get(0).getMacAddress());
        List<String> shares = new ArrayList<>();
        for (SharePoint share : db.getSharePointsNewFirst(StandIns.NAS_ID)) {
            shares.add(share.getSharePointName());
        }
        // Uses contains rather than equality, so other shares on the NAS do not fail the test; the
        // message prints the whole list.
        assertTrue(shares.toString(), shares.contains("Public") && shares.contains("Music"));
    }

    @Test
    public void aNasThatDemandsANewerAppShowsAppNeedsUpdate() throws Exception {
        // A minimum of 3 is above this app's revision 2, so the row must show the app-update text
        // instead of Online.
        standIns.nas.minRequiredAppRevision = 3;
        try {
            openOwnedRow(new NASListActivity[1], app.getString(R.string.nas_row_app_need_update));
        } finally {
            // Restored in finally so later tests meet a NAS that accepts this app even if this
            // test fails.
            standIns.nas.minRequiredAppRevision = 2;
        }
    }

    @Test
    public void aStoppedNasShowsOfflineAndATapReconnectsIt() throws Exception {
        NASListActivity[] activity = new NASListActivity[1];
        TextView label;
        standIns.nas.setOnline(false);
        try {
            label = openOwnedRow(activity, "Offline");
        } finally {
            // The NAS is back online before the tap, so the reconnect the tap triggers can
            // succeed.
            standIns.nas.setOnline(true);
        }
        View card = ((ViewGroup) activity[0].findViewById(R.id.layout_list_volume)).getChildAt(0)
                .findViewById(R.id.card_layout);
        card.performClick();
        // The same label view is expected to change from Offline to Online in place.
        Flows.waitFor(() -> "Online".equals(label.getText().toString()));
    }

    @Test
    public void swipeLoadsTheNasListFromTheCloud() throws Exception {
        NASListActivity activity = Robolectric.buildActivity(NASListActivity.class).setup().get();
        // No NAS is stored and the refresh flag is off, so the screen first shows its empty state.
        Flows.waitFor(() -> activity.findViewById(R.id.empty_device).getVisibility() == View.VISIBLE);
        assertEquals("Save NAS to this phone", ((TextView) activity.findViewById(R.id.empty_button)).getText().toString());
        swipe(activity);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.layout_list_volume);
        Flows.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("MyNAS", ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void aSwipeWithAnExpiredSessionGoesBackToSignIn() throws Exception {
        NASListActivity activity = Robolectric.buildActivity(NASListActivity.class).setup().get();
        // Only the stored token is invalidated, after the screen has opened, so the failure
        // surfaces on the swipe's cloud call.
        standIns.cloud.accounts.get(StandIns.OWNER_EMAIL).token = "expired";
        swipe(activity);
        assertEquals(MainActivity.class.getName(), Flows.nextStarted(activity).getComponent().getClassName());
    }

    /** What a pull on the list does: the SwipeRefreshLayout calls its refresh listener. */
    private static void swipe(NASListActivity activity) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.layout_refresh);
        // mListener is private in SwipeRefreshLayout, so reflection reaches the listener the
        // activity registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Runs main-looper tasks due within two seconds, so work the refresh posts is done before
        // the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
