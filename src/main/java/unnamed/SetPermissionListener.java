package unnamed;

import com.telvetor.zdrive.WhoCanAccessActivity;
import com.telvetor.zdrive.model.SharePermissionItem;

import java.util.HashMap;

/**
 * Callback for the "app_set_share_permission" request of a SharePermissionUpdateTask. Events for
 * other requests or other accounts are ignored.
 */
class SetPermissionListener implements XmppCallback
{
    final SharePermissionUpdateTask owner;

    SetPermissionListener(SharePermissionUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFailed(String op, String id, String target) {
        String currentAddress = WhoCanAccessActivity.getSessionInfo(this.owner.activity).email;
        // Only failures addressed to the signed-in account's email and carrying this request id
        // are handled.
        if (currentAddress.equals(target) && "app_set_share_permission".equals(id)) {
            if (this.owner.requestManager != null) {
                // Stop listening once the request has an outcome, so later events for the same id
                // are not handled again.
                this.owner.requestManager.unregisterListener("app_set_share_permission", this);
            }
            ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            // No response map exists on this path, so a fixed error code is shown instead of a
            // parsed one.
            this.owner.activity.runOnUiThread(new ShowPermissionErrorRunnable(this, errorCode));
        }
    }
    
    @Override
    public void onResponseReceived(boolean success, HashMap<String, Object> response, String target) {
        String currentAddress = WhoCanAccessActivity.getSessionInfo(this.owner.activity).email;
        // A response is matched by the request id appearing among the map's values, not under a
        // particular key.
        if (currentAddress.equals(target) && response.containsValue("app_set_share_permission")) {
            if (this.owner.requestManager != null) {
                this.owner.requestManager.unregisterListener("app_set_share_permission", this);
            }
            WhoCanAccessActivity.dismissDialog(this.owner.activity);
            
            if (success) {
                final SharePermissionItem update;
                if (this.owner.applyToChildren) {
                    // The source list depends on applyToChildren: the can-view list when it is
                    // set, otherwise the can-edit list. Position indexes that source list.
                    update = WhoCanAccessActivity.getCanViewUsers(this.owner.activity).get(this.owner.position);
                } else {
                    update = WhoCanAccessActivity.getCanEditUsers(this.owner.activity).get(this.owner.position);
                }
                
                // Only changes that alter list membership touch the lists. DENY removes the entry
                // from its source list. RW on a can-view entry moves it to can-edit, and RO on a
                // can-edit entry moves it to can-view. Any other combination only refreshes the
                // views.
                if (this.owner.permission.equals("DENY") || (this.owner.permission.equals("RW") && this.owner.applyToChildren) || (this.owner.permission.equals("RO") && !this.owner.applyToChildren)) {
                    if (this.owner.applyToChildren) {
                        if (this.owner.permission.equals("RW")) {
                            WhoCanAccessActivity.getCanEditUsers(this.owner.activity).add(update);
                            // The item was just appended, so size() - 1 is its index.
                            WhoCanAccessActivity.getCanEditUsers(this.owner.activity).get(WhoCanAccessActivity.getCanEditUsers(this.owner.activity).size() - 1).setPermission("RW");
                        }
                        WhoCanAccessActivity.getCanViewUsers(this.owner.activity).remove(this.owner.position);
                    }
                    else {
                        if (this.owner.permission.equals("RO")) {
                            WhoCanAccessActivity.getCanViewUsers(this.owner.activity).add(update);
                            WhoCanAccessActivity.getCanViewUsers(this.owner.activity).get(WhoCanAccessActivity.getCanViewUsers(this.owner.activity).size() - 1).setPermission("RO");
                        }
                        WhoCanAccessActivity.getCanEditUsers(this.owner.activity).remove(this.owner.position);
                    }
                }
                // The views are refreshed only through the UI thread.
                this.owner.activity.runOnUiThread(new RefreshAccessListRunnable(this));
            }
            else {
                final ErrorCode errorCode = this.owner.activity.parseErrorCode(response);
                this.owner.activity.runOnUiThread(new ShowPermissionResultRunnable(this, errorCode));
            }
        }
    }
}
