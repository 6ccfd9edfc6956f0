/*
 * Waits for the NAS answer to the capacity request from prepareSharePointInfo and matches it by
 * session id and stanza title. On success it takes the mount point of the first listed item and
 * calls createSharePoint with it and destination.year. A missing or empty list, or a refusal,
 * stops the upload with -1. A failed request stops it with -3. The listener unregisters itself
 * once it handles a matching reply or failure.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

class UploadDeviceCapacityCallback implements XmppCallback {
    private final NasUploadManager manager;
    final String sessionId;
    private final XmppUpdater messenger;

    UploadDeviceCapacityCallback(NasUploadManager manager, String sessionid,
                            XmppUpdater xmppMessager) {
        this.manager = manager;
        this.sessionId = sessionid;
        this.messenger = xmppMessager;
    }

    @Override
    public void onRequestFailed(String clientName, String stanzaTitle,
                                String sid) {
        // Failures with another session id or stanza title are ignored.
        if (sid.equals(sessionId)
                && "app_get_device_capacity"
                .equals(stanzaTitle)) {
            messenger.unregisterListener(
                    "app_get_device_capacity", this);
            final ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            manager.onError(-3, new Exception(errorCode.message));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponseReceived(boolean success,
                                   HashMap<String, Object> data, String sid) {
        LogUtil.logDebug("session dd:" + sid);
        LogUtil.logDebug("prepareCreateSharePointInfo processMessage sid"
                + ((sid.equals(sessionId)) ? " equal" : "not equal") + " title"
                + (data.containsValue("app_get_device_capacity") ? " contain"
                : "not contain"));
        // Only the session id and the presence of the title among the values of data are checked.
        // Keys are not checked.
        if (sid.equals(sessionId)
                && data.containsValue("app_get_device_capacity")) {
            messenger.unregisterListener(
                    "app_get_device_capacity", this);
            if (success) {
                // The unchecked cast expects a LinkedList of string maps under
                // "device_capacity_items".
                final LinkedList<HashMap<String, String>> tmpList = (LinkedList<HashMap<String, String>>) data
                        .get("device_capacity_items");
                // A missing key gives null and an empty list gives no volume. Both stop here
                // before index 0 is read.
                if (tmpList == null || tmpList.isEmpty()) {
                    manager.onError(-1, new Exception(ErrorCode.XMPP_UNKNOWN_ERROR.message));
                    return;
                }
                final List<String> volumeNames = new ArrayList<String>();
                final List<String> mountPoints = new ArrayList<String>();
                // The two lists are filled in step, so index i refers to the same item in both.
                // They are used here only for logging.
                for (int i = 0; i < tmpList.size(); i++) {
                    volumeNames.add(tmpList.get(i).get("volume_name"));
                    mountPoints.add(tmpList.get(i).get("mount_point"));
                    Log.d(NasUploadManager.TAG, "volumeName="
                            + volumeNames.get(i));
                    Log.d(NasUploadManager.TAG, "mountPoint="
                            + mountPoints.get(i));
                }

                // The value comes from the first item's mount_point. With two items, for example,
                // only index 0 is used, and the volume_name values are only logged.
                final String volumeName = mountPoints.get(0);
                LogUtil.logDebug(manager.destination.year + " on volume " + volumeName);
                manager.createSharePoint(volumeName, manager.destination.year);
            } else {
                ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
                // Without an ERROR_CODE entry the XMPP_UNKNOWN_ERROR message is used. Otherwise
                // ErrorCode.fromXmppCode maps the string.
                if (data != null && data.containsKey("ERROR_CODE")) {
                    final String errorCodeStr = (String) data
                            .get("ERROR_CODE");
                    errorCode = ErrorCode.fromXmppCode(errorCodeStr);
                }
                manager.onError(-1, new Exception(errorCode.message));
            }
        }
    }
}
