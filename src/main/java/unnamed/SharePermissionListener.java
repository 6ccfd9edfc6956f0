package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.model.SharePermissionItem;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles only events for this device and operation, and unregisters first so each request is
 * handled once.
 */
class SharePermissionListener implements XmppCallback {

	final SharePermissionTask task;
	
	SharePermissionListener(SharePermissionTask t) {
		task = t;
	}
	
    @Override
    public void onRequestFailed(final String schema, final String operation, final String deviceId) {
        if(FileListActivity.getApiClient(task.activity).deviceId.equals(deviceId) &&
        		"app_get_share_permission".equals(operation)) {
        	task.xmppClient.unregisterListener("app_get_share_permission", task.listener);
        	final ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
        	task.activity.runOnUiThread(new ShareErrorRunnable(this, errorCode));
        }
    }
  
	@Override
	public void onResponseReceived(final boolean success, final HashMap<String, Object> parameters, final String deviceId) {
		// Matches the operation name against any parameter value, not a specific key.
		if(FileListActivity.getApiClient(task.activity).deviceId.equals(deviceId) && parameters.containsValue("app_get_share_permission")) {
			task.xmppClient.unregisterListener("app_get_share_permission", task.listener);
			if(success) {
				for (String key : parameters.keySet()) {
	              	if (key.equals("share_permission_items")) {
	              		// Unchecked cast: any other payload type throws ClassCastException here.
	              		LinkedList<HashMap<String, String>> shareItems = (LinkedList<HashMap<String, String>>) parameters.get(key);
	              		for (int i=0; i < shareItems.size(); i++) {
	        	    			SharePermissionItem item = new SharePermissionItem();
	        	    			item.setUserCloudId(shareItems.get(i).get("user_cloud_id"));
	        	    			item.setUserEmail(shareItems.get(i).get("user_email"));
	        	    			item.setPermission(shareItems.get(i).get("permission"));
	        	    			// User id "*" marks the folder public instead of adding a user.
	        	    			// Permissions other than RO and RW are dropped.
	        	    			if (item.getUserCloudId().equals("*")) {
	        	    				FileListActivity.setPublic(task.activity, true);
	        	    			} else {
	        	    				if (item.getPermission().equals("RO")) {
	        	    					FileListActivity.getCanViewUsers(task.activity).add(item);
	        	    				} else if (item.getPermission().equals("RW")){
	        	    					FileListActivity.getCanEditUsers(task.activity).add(item);
	        	    				}    	    				
	        	    			}
	              		}
	              	}
				}			
			} else {				
				final ErrorCode errorCode = task.activity.parseErrorCode(parameters);
				task.activity.runOnUiThread(new ShareDismissRunnable(this, errorCode));
			}
			// Update menu UI
			task.activity.invalidateOptionsMenu();
			
			// On success the dialog is closed here; on failure ShareDismissRunnable closes it.
			if (task.activity.progressDialog != null && !task.activity.isFinishing()) {
				task.activity.progressDialog.dismiss();
			}
        }
    }
	
}
