/*
 * Signs the owner in, opens ChooseNasActivity and calls its swipe-refresh listener directly to
 * load the NAS list. It waits until the second row reports "Connected", clicks that row and then
 * Done, and checks the stored device id and name and RESULT_OK. It then stops the cloud server and
 * refreshes again. After joining the thread running ChooseNasLoadTask, it checks that the list
 * still shows two rows.
 */
package com.telvetor.zdrive.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvetor.zdrive.Flows;
import com.telvetor.zdrive.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInRunner;
import standin.StandIns;
import unnamed.CloudAccountApi;
import unnamed.LocalDatabase;
import unnamed.MiscPreferences;
import unnamed.UserSession;
import unnamed.XmppUpdater;

/** Settings → choose the NAS for photo backup: only a connected NAS can be picked; Done stores it. */
@RunWith(StandInRunner.class)
public class ChooseNasTest {

    @Test
    public void doneStoresTheChosenConnectedNas() throws Exception {
        StandIns.get();
        Application app = RuntimeEnvironment.getApplication();
        // Clears state that the app's singletons can carry over from other tests: the XMPP
        // updater, the stored NAS rows and the chosen backup device. The id checked at the end can
        // then only come from this run's Done.
        XmppUpdater.getInstance(app).destroy();
        LocalDatabase.getInstance(app).deleteAllNas();
        MiscPreferences.setInstantUploadDeviceId(app, "");
        UserSession.getInstance(app).setUserInfo(
                CloudAccountApi.getInstance(app).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        // Marks the session as recently active, so an idle-session check does not sign it out
        // partway through the test.
        UserSession.getInstance(app).touchLastActionTime();

        ActivityController<ChooseNasActivity> controller = Robolectric.buildActivity(ChooseNasActivity.class).setup();
        ChooseNasActivity activity = controller.get();
        // A pull loads the user's NAS from the cloud; each is then asked over XMPP for its state.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.srlRefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading that field
        // by reflection lets the test call onRefresh as a pull would, without simulating a touch
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Runs the main-looper tasks that fall within two seconds of simulated time, so work
        // posted by the refresh is carried out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvNas);
        // Each poll measures the RecyclerView and lays it out at 480×800, so the adapter's rows
        // are bound as children before they are read.
        Flows.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // Reads row 1, not row 0; with fewer than two children the poll simply returns false
            // and tries again.
            View row = list.getChildCount() < 2 ? null : list.getChildAt(1);
            return row != null && "Connected".equals(
                    ((TextView) row.findViewById(R.id.device_status_text)).getText().toString());
        });
        list.getChildAt(1).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertEquals(StandIns.NAS_ID, MiscPreferences.getInstantUploadDeviceId(app));
        assertEquals("MyNAS", MiscPreferences.getInstantUploadNas(app));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A pull while the cloud can't be reached keeps the NAS list shown before.
        StandIns.get().cloud.stop();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Joins every thread whose stack trace mentions ChooseNasLoadTask, so the refresh that
        // fails has finished before the list is checked.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(thread.getValue()).contains("ChooseNasLoadTask")) {
                thread.getKey().join();
            }
        }
        // Runs whatever that load posted back to the main looper before the list is laid out
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Two rows remain, so the list from the earlier load survives the failed refresh.
        assertEquals(2, list.getChildCount());
    }
}
