/*
 * Handles the XMPP reply to the device-capacity request sent by FileListCapacityTask. It ignores
 * events for other sessions or operations and unregisters itself on the first matching event. Each
 * returned volume is added to the activity's folder mappings and saved to the database, and the
 * current path is then derived from the component's path and the longest matching mount point.
 * Errors go to runnables that dismiss the pending dialog and show the message on the UI thread.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

import java.util.HashMap;
import java.util.LinkedList;

class DeviceCapacityListener implements XmppCallback {

  final FileListCapacityTask task;
	
	DeviceCapacityListener(FileListCapacityTask t) {
		task = t;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onResponseReceived(final boolean success, final HashMap<String, Object> parameters, final String deviceId) {
		// The operation name is matched by value anywhere in the parameter map, and the listener
		// is removed before parsing so a duplicate reply is not handled twice.
		if(FileListActivity.getApiClient(task.activity).sessionId.equals(deviceId) && parameters.containsValue("app_get_device_capacity")) {
			task.xmppClient.unregisterListener("app_get_device_capacity", task.listener);
			if(success) {		
				// A successful reply without items only closes the dialog; the current path is
				// left unchanged.
				if (!parameters.containsKey("device_capacity_items")) {
					if (!task.activity.isFinishing()) {
						FileListActivity.getPendingDialog(task.activity).dismiss();
					}					
				} else {
					LinkedList<HashMap<String, String>> deviceCapacityItems = (LinkedList<HashMap<String, String>>) parameters.get("device_capacity_items");					
					for (int i=0; i < deviceCapacityItems.size(); i++) {
						String mountPoint = deviceCapacityItems.get(i).get("mount_point");
						String volumeName = deviceCapacityItems.get(i).get("volume_name");
						String totalCapacity = deviceCapacityItems.get(i).get("total_capacity");
						String usedCapacity = deviceCapacityItems.get(i).get("used_capacity");
						String isWarning = deviceCapacityItems.get(i).get("is_warning");
						// Capacities arrive as strings and go through Double.valueOf, so a missing
						// or non-numeric value throws here; the warning flag is true only for the
						// text "true", ignoring case.
						DeviceCapacityItem item = new DeviceCapacityItem(mountPoint, volumeName, Double.valueOf(totalCapacity).doubleValue(), Double.valueOf(usedCapacity).doubleValue(), Boolean.valueOf(isWarning).booleanValue(), FileListActivity.getCurrentComponent(task.activity).getDeviceID());
						// Mappings are appended, not replaced, so the mount-point scan below also
						// sees entries that were in the list before this reply.
						FileListActivity.getFolderMappings(task.activity).add(item);
						FileListActivity.getDbHelper(task.activity).saveVolume(item);
					}
					// Starts from the stored component's full path on the NAS; a matching mount
					// point below overrides it.
					FileListActivity.setCurrentPath(task.activity, FileListActivity.getCurrentComponent(task.activity).getPathOnNAS());
					int bestLength = -1;
					for (int j=0; j < FileListActivity.getFolderMappings(task.activity).size(); j++) {
						DeviceCapacityItem item = FileListActivity.getFolderMappings(task.activity).get(j);
						if (item == null) {
							continue;
						}
						String mountPoint = FileListActivity.getFolderMappings(task.activity).get(j).getMountPoint();
						String rootPath = FileListActivity.getCurrentComponent(task.activity).getPathOnNAS();
						// Strips the mount point from the NAS path: mount "/vol1" and path
						// "/vol1/share" give "/share". Only the leading prefix is removed. If
						// several mount points match, the longest one wins.
						if (rootPath.startsWith(mountPoint) && mountPoint.length() > bestLength) {
							bestLength = mountPoint.length();
							FileListActivity.setCurrentPath(task.activity, rootPath.substring(mountPoint.length()));
						}
					}
					if (!task.activity.isFinishing()) {
						FileListActivity.getPendingDialog(task.activity).dismiss();
	    			    	}
				}
			} else {
				// Dismiss the capacity dialog.
				final ErrorCode errorCode = task.activity.parseErrorCode(parameters);
				// The error code is parsed from the reply parameters; the runnable closes the
				// dialog and shows the error only if the activity is not finishing.
				task.activity.runOnUiThread(new CapacityDismissRunnable(this, errorCode));
			}
        }
    }
	
	@Override
	public void onRequestFailed(final String schema, final String operation, final String deviceId) {
		// A failed send produces the fixed not-completed error instead of a code parsed from a
		// reply.
		if(FileListActivity.getApiClient(task.activity).sessionId.equals(deviceId) && "app_get_device_capacity".equals(operation)) {
   		final ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
			task.xmppClient.unregisterListener("app_get_device_capacity", task.listener);
			task.activity.runOnUiThread(new CapacityErrorRunnable(this, errorCode));
		} 
	}
	
}
