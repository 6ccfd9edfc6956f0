/*
 * Handles the reply to the device capacity request that a LoadCapacityTask sends for the
 * share-point screen. Each callback first checks that the reply belongs to the activity's current
 * XMPP session and to the app_get_device_capacity command, then unregisters the task's listener so
 * that later replies are ignored. A successful reply fills the activity's parallel spinner item
 * and value lists and hands off to the UI thread to rebuild the spinner. A failure or an error
 * reply posts a runnable that dismisses the load dialog and shows the error.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.CreateNewSharePointActivity;

import java.util.HashMap;
import java.util.LinkedList;

class CapacityResponseListener implements XmppCallback {
    /**
     * The task that issued the request; its activity, manager and listener are all read through
     * it.
     */
    final LoadCapacityTask request;

    CapacityResponseListener(LoadCapacityTask request) {
        this.request = request;
    }

    @Override
    public void onRequestFailed(String message, String error, String sessionId) {
        // Failures for other sessions or other commands are ignored; on this path the command name
        // arrives in the error argument.
        if (CreateNewSharePointActivity.getXmppClient(request.activity).sessionId.equals(sessionId) && "app_get_device_capacity".equals(error)) {
            final ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            if (request.manager != null) {
                request.manager.unregisterListener("app_get_device_capacity", request.listener);
            }
            // Dialog work is posted to the UI thread rather than done inside this callback.
            request.activity.runOnUiThread(new DismissFailureRunnable(this, errorCode));
        }
    }

    @Override
    public void onResponseReceived(boolean success, HashMap<String, Object> message, String sessionId) {
        // containsValue matches the command name anywhere among the reply's values, not under one
        // fixed key.
        if (CreateNewSharePointActivity.getXmppClient(request.activity).sessionId.equals(sessionId) && message.containsValue("app_get_device_capacity")) {
            if (request.manager != null) {
                request.manager.unregisterListener("app_get_device_capacity", request.listener);
            }

            if (success) {
                // A successful reply without items only dismisses the dialog, and the spinner is
                // left as it was.
                if (!message.containsKey("device_capacity_items")) {
                    if (!request.activity.isFinishing()) {
                        CreateNewSharePointActivity.getLoadDialog(request.activity).dismiss();
                    }
                } else {
                    LinkedList list = (LinkedList) message.get("device_capacity_items");

                    // Each item adds its volume name and its mount point at the same position in
                    // the two lists, so a spinner index selects the matching mount point. The log
                    // lines read back index i, so they show this item only when both lists were
                    // empty before the loop.
                    for (int i = 0; i < list.size(); ++i) {
                        CreateNewSharePointActivity.getSpinnerItems(request.activity).add((String) ((HashMap) list.get(i)).get("volume_name"));
                        CreateNewSharePointActivity.getSpinnerValues(request.activity).add((String) ((HashMap) list.get(i)).get("mount_point"));
                        Log.d(CreateNewSharePointActivity.getLogTag(), "volumeName=" + (String) CreateNewSharePointActivity.getSpinnerItems(request.activity).get(i));
                        Log.d(CreateNewSharePointActivity.getLogTag(), "mountPoint=" + (String) CreateNewSharePointActivity.getSpinnerValues(request.activity).get(i));
                    }

                    request.activity.runOnUiThread(new SpinnerSetupRunnable(this));
                }
            } else {
                ErrorCode errorCode = request.activity.parseErrorCode(message);
                request.activity.runOnUiThread(new DismissErrorRunnable(this, errorCode));
            }

        }
    }
}
