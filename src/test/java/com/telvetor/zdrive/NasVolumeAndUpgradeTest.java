/*
 * Checks what the share list learns from the NAS over XMPP, signed in as its owner with the stored
 * NAS cleared. tapOwnedRow opens the NAS list with the refresh flag set, waits for the owned row's
 * status, taps its card and returns the intent that tap started. Each test builds
 * SharePointListActivity from that intent. The upgrade test sets the NAS's agent revision and
 * upgrade item, answers the offer dialog found by shownDialog, and restores both in finally.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRunner;
import standin.StandIns;
import unnamed.CloudAccountApi;
import unnamed.DeviceCapacityItem;
import unnamed.LocalDatabase;
import unnamed.MiscPreferences;
import unnamed.UserSession;
import unnamed.XmppUpdater;

/** What the NAS tells of itself over XMPP: its volumes' capacity, and whether its agent needs an upgrade. */
@RunWith(StandInRunner.class)
public class NasVolumeAndUpgradeTest {

    private Application app;
    private StandIns standIns;

    @Before
    public void signIn() throws Exception {
        standIns = StandIns.get();
        app = RuntimeEnvironment.getApplication();
        // Stops XMPP work from an earlier test and clears stored NAS, so the list loads afresh.
        XmppUpdater.getInstance(app).destroy();
        LocalDatabase.getInstance(app).deleteAllNas();
        UserSession.getInstance(app).setUserInfo(
                CloudAccountApi.getInstance(app).login(StandIns.OWNER_EMAIL, StandIns.OWNER_PASSWORD));
        UserSession.getInstance(app).touchLastActionTime();
    }

    /** Opens the NAS list, waits for the owned row to read the given status, taps it: the screen it opens. */
    private Intent tapOwnedRow(String status) throws Exception {
        MiscPreferences.setRefresh(app, true);
        NASListActivity list = Robolectric.buildActivity(NASListActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.layout_list_volume);
        // One condition covers both row count and text, since the row can appear before its status
        // is final.
        Flows.waitFor(() -> rows.getChildCount() == 1 && status.equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.textView2)).getText().toString()));
        // The tap on the card is what starts the next screen; nextStarted then returns its intent.
        rows.getChildAt(0).findViewById(R.id.card_layout).performClick();
        return Flows.nextStarted(list);
    }

    @Test
    public void theNasShareListStoresItsVolumeCapacity() throws Exception {
        Robolectric.buildActivity(SharePointListActivity.class, tapOwnedRow("Online")).setup();
        // A one-element array lets the lambda keep the list it read for the asserts below.
        ArrayList<DeviceCapacityItem>[] volumes = new ArrayList[1];
        Flows.waitFor(() -> !(volumes[0] = LocalDatabase.getInstance(app).getVolumesByDevice(StandIns.NAS_ID)).isEmpty());
        assertEquals("Volume1", volumes[0].get(0).getVolumeName());
        // The total must equal 1024 * 1024 exactly (delta 0), as read from the NAS reply.
        assertEquals(1024 * 1024, volumes[0].get(0).getTotalCapacity(), 0);
    }

    @Test
    public void aNasWhoseAgentNeedsAnUpgradeIsUpgradedFromItsRow() throws Exception {
        // Agent revision 0 with this app's client code 1 makes the row read the NAS-update text
        // instead of Online.
        standIns.nas.agentRevision = 0;
        standIns.nas.upgradeItem = "agent";
        try {
            Robolectric.buildActivity(SharePointListActivity.class,
                    tapOwnedRow(app.getString(R.string.nas_row_need_update))).setup();
            AlertDialog[] offer = new AlertDialog[1];
            Flows.waitFor(() -> (offer[0] = shownDialog(app.getString(R.string.agent_upgrade_available))) != null);
            offer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The upgrade has been sent once the NAS clears its upgrade item to "none".
            Flows.waitFor(() -> "none".equals(standIns.nas.upgradeItem));
        } finally {
            // Restores both values even on failure, so later tests see a NAS with nothing to
            // upgrade.
            standIns.nas.agentRevision = 1;
            standIns.nas.upgradeItem = "none";
        }
    }

    private static AlertDialog shownDialog(String message) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; String.valueOf lets a dialog with no message
            // compare as "null" instead of throwing.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
