/*
 * Turns the device-capacity reply into StorageVolume entries for the activity. Both callbacks
 * first unregister the task's listener from task.request, which SharePointListCapacityTask
 * registered in onPreExecute. On success, each item of device_capacity_items becomes a
 * StorageVolume that is added to the activity's folder entries and saved to the database. The
 * activity then reorders its entries and the progress dialog closes. Failures go to runnables
 * posted on the UI thread.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles the capacity reply for SharePointListCapacityTask; only events for this session's id and this
 * request are acted on.
 */
class SharePointListCapacityListener implements XmppCallback {
    SharePointListCapacityListener(final SharePointListCapacityTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(final String message, final String requestName, final String sessionId) {
        if (SharePointListActivity.getXmppSession(this.task.activity).sessionId.equals(sessionId) && "app_get_device_capacity".equals(
                requestName)) {
            // A failed request is always reported as XMPP_OPERATION_NOT_COMPLETED.
            final ErrorCode error = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            this.task.request.unregisterListener("app_get_device_capacity", this.task.listener);
            this.task.activity.runOnUiThread(
                    new HandleCapacityNotCompletedRunnable(this, error));
        }
    }

    @Override
    public void onResponseReceived(final boolean success,
                                   final HashMap<String, Object> response, final String sessionId) {
        if (SharePointListActivity.getXmppSession(this.task.activity).sessionId.equals(sessionId) && response.containsValue(
                "app_get_device_capacity")) {
            this.task.request.unregisterListener("app_get_device_capacity", this.task.listener);
            if (success) {
                // A success without the items key has nothing to add: the dialog is closed and no
                // reordering happens.
                if (!response.containsKey("device_capacity_items")) {
                    if (!this.task.activity.isFinishing()) {
                        SharePointListActivity.getUploadDialog(this.task.activity).dismiss();
                    }
                    return;
                }
                final LinkedList<HashMap<String, Object>> list = (LinkedList<HashMap<String, Object>>) response.get(
                        "device_capacity_items");
                for (int i = 0; i < list.size(); ++i) {
                    // Every field arrives as a String. The capacities are parsed with
                    // Double.valueOf, which throws on a non-numeric value. is_warning is parsed
                    // with Boolean.valueOf, so only "true" in any letter case gives true.
                    final String mountPoint = (String) list.get(i).get("mount_point");
                    final String volumeName = (String) list.get(i).get("volume_name");
                    final String totalCapacity = (String) list.get(i).get("total_capacity");
                    final String usedCapacity = (String) list.get(i).get("used_capacity");
                    final String isWarning = (String) list.get(i).get("is_warning");
                    final StorageVolume storageVolume = new StorageVolume(
                            mountPoint, volumeName, Double.valueOf(totalCapacity), Double.valueOf(usedCapacity),
                            Boolean.valueOf(isWarning), this.task.activity.deviceId);
                    // The folder entries are appended to, not replaced; each volume carries the
                    // activity's deviceId.
                    SharePointListActivity.getFolderEntries(this.task.activity).add(storageVolume);
                    SharePointListActivity.getDbHelper(this.task.activity).saveVolume(storageVolume);
                }
                // Ordering runs once, after all items have been added.
                SharePointListActivity.applyOrderFor(this.task.activity);
                if (!this.task.activity.isFinishing()) {
                    SharePointListActivity.getUploadDialog(this.task.activity).dismiss();
                }
            } else {
                // parseErrorCode reads the error from the response; every code, whatever its
                // value, is shown by ShowCapacityErrorRunnable.
                final ErrorCode errorMessage = this.task.activity.parseErrorCode(
                        response);
                this.task.activity.runOnUiThread(new ShowCapacityErrorRunnable(this, errorMessage));
            }
        }
    }

    final SharePointListCapacityTask task;
}
