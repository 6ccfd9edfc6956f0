/*
 * Handles the device capacity reply for one favorites-screen task. A reply is matched against the
 * task's own session and the app_get_device_capacity command, and then the task's listener is
 * unregistered. A successful reply raises the activity's shared response count, turns each item
 * into a DeviceCapacityItem that is both kept in the activity's list and saved through the
 * favorite manager, and dismisses the loading dialog. When the response count equals the request
 * count that task constructors raised, a FavoriteLoader thread reloads the list. An error reply
 * shows the error and starts a reload at once, without being counted.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Stores the capacity reply for one favorite's device. It reloads favorites once every outstanding
 * request has been answered.
 */
class DeviceCapacityCallback implements XmppCallback {
    /**
     * The owning task, which supplies the session, the XMPP manager, the listener, the activity
     * and the favorite id.
     */
    final DeviceCapacityTask task;

    DeviceCapacityCallback(DeviceCapacityTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(String message, String error, String sessionId) {
        // Only failures for this task's session and this command are handled.
        if (this.task.xmppAccount.sessionId.equals(sessionId) && "app_get_device_capacity".equals(error)) {
            final ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            this.task.xmppManager.unregisterListener("app_get_device_capacity", this.task.listener);
            // This path neither counts a response nor starts a reload.
            this.task.activity.runOnUiThread(new DismissAndReportRunnable(this, errorCode));
        }
    }

    @Override
    public void onResponseReceived(boolean success, HashMap<String, Object> message, String sessionId) {
        if (this.task.xmppAccount.sessionId.equals(sessionId) && message.containsValue("app_get_device_capacity")) {
            this.task.xmppManager.unregisterListener("app_get_device_capacity", this.task.listener);
            if (success) {
                // A reply without items adds no capacity items but still counts as a response,
                // so it can trigger the reload.
                if (!message.containsKey("device_capacity_items")) {
                    FavoriteListActivity.increaseResponseCount(this.task.activity);
                    if (!this.task.activity.isFinishing()) {
                        FavoriteListActivity.getLoadingDialog(this.task.activity).dismiss();
                    }
                    // For example, if three tasks were built, the request count is 3, and only the
                    // reply that brings the response count to 3 starts the reload.
                    if (FavoriteListActivity.getResponseCount(this.task.activity) == FavoriteListActivity.getRequestCount(this.task.activity)) {
                        (new Thread(new FavoriteLoader(this.task.activity))).start();
                    }
                } else {
                    // The reply is counted before its items are read, so the comparison further
                    // down already includes it.
                    FavoriteListActivity.increaseResponseCount(this.task.activity);
                    LinkedList list = (LinkedList) message.get("device_capacity_items");

                    for (int i = 0; i < list.size(); ++i) {
                        String mountPoint = (String) ((HashMap) list.get(i)).get("mount_point");
                        String volumeName = (String) ((HashMap) list.get(i)).get("volume_name");
                        String totalCapacity = (String) ((HashMap) list.get(i)).get("total_capacity");
                        String usedCapacity = (String) ((HashMap) list.get(i)).get("used_capacity");
                        String isWarning = (String) ((HashMap) list.get(i)).get("is_warning");
                        // Capacities arrive as strings and are parsed with Double.valueOf, so
                        // "1024.5" becomes 1024.5. Boolean.valueOf gives true only for "true" in
                        // any case, so a missing is_warning becomes false. Each item is tagged
                        // with the task's favorite id.
                        DeviceCapacityItem capacityItem = new DeviceCapacityItem(mountPoint, volumeName, (double) Double.valueOf(totalCapacity), (double) Double.valueOf(usedCapacity), Boolean.valueOf(isWarning), this.task.favoriteId);
                        FavoriteListActivity.getCapacityItems(this.task.activity).add(capacityItem);
                        // Each volume is held in memory for this screen and also saved through the
                        // favorite manager.
                        FavoriteListActivity.getFavoriteManager(this.task.activity).saveVolume(capacityItem);
                    }

                    if (!this.task.activity.isFinishing()) {
                        FavoriteListActivity.getLoadingDialog(this.task.activity).dismiss();
                    }
                    // reload the favorites once every capacity request has been answered
                    if (FavoriteListActivity.getResponseCount(this.task.activity) == FavoriteListActivity.getRequestCount(this.task.activity)) {
                        (new Thread(new FavoriteLoader(this.task.activity))).start();
                    }

                }
            } else {
                // Error replies are not counted, and the reload starts straight away, alongside
                // the error message.
                ErrorCode errorCode = this.task.activity.parseErrorCode(message);
                this.task.activity.runOnUiThread(new ReportErrorRunnable(this, errorCode));
                (new Thread(new FavoriteLoader(this.task.activity))).start();
            }

        }
    }
}
