package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConnectionState;
import unnamed.Device;
import unnamed.ErrorCode;
import unnamed.LocalDatabase;
import unnamed.NasConnectionCallback;
import unnamed.NasStatus;
import unnamed.NasViewHolder;

/** A NAS row's state from the NAS's capability revisions (this app: revision 2, client code 1) or its error. */
@RunWith(RobolectricTestRunner.class)
public class NasRowStatusTest {

    private final NASListActivity activity = Robolectric.buildActivity(NASListActivity.class).create().get();

    /** The row's state once the NAS answered; the share list is still out, so the row is not redrawn. */
    private ConnectionState rowState(Integer minRequiredAppRevision, Integer agentRevision, ErrorCode error) {
        Device device = new Device();
        device.setMacAddress("00:11:22:33:44:55");
        device.setDeviceID(device.getMacAddress());
        device.setOwner(true);
        NasStatus status = new NasStatus();
        NASListActivity.getStatusMap(activity).put(device.getMacAddress(), status);
        NasConnectionCallback callback = new NasConnectionCallback(activity, device,
                new NasViewHolder("1", device, 0, null, null, null, null, null));
        if (error == null) {
            callback.onRevision(1, minRequiredAppRevision, agentRevision);
        } else {
            callback.onError(1, error);
        }
        return ConnectionState.values()[status.getMaxRetry()];
    }

    @After
    public void forgetTheNas() {
        LocalDatabase.getInstance(activity).deleteAllNas();
    }

    @Test
    public void revisionsDecideBetweenConnectedAndAnUpdate() {
        assertEquals(ConnectionState.Connected, rowState(2, 1, null));
        assertEquals(ConnectionState.AppNeedUpdate, rowState(3, 1, null));
        assertEquals(ConnectionState.NasNeedUpdate, rowState(2, 0, null));
        // An app too old for the NAS is told first, even when the NAS is also behind.
        assertEquals(ConnectionState.AppNeedUpdate, rowState(3, 0, null));
    }

    @Test
    public void errorsDecideTheRowState() {
        assertEquals(ConnectionState.AgentNeedUpdate, rowState(null, null, ErrorCode.XMPP_AGENT_UPGRADE_REQUIRED));
        assertEquals(ConnectionState.FirmwareNeedUpdate, rowState(null, null, ErrorCode.XMPP_FIRMWARE_UPGRADE_REQUIRED));
        assertEquals(ConnectionState.PermissionDenied, rowState(null, null, ErrorCode.XMPP_NO_SUCH_USER));
        assertEquals(ConnectionState.Disconnected, rowState(null, null, ErrorCode.XMPP_AUTHENTICATION_FAILED));
    }
}
