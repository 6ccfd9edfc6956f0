/*
 * Receives the outcome of the share-creation request that CreateShareTask sends over XMPP. Both
 * handlers unregister this listener before acting on a matching reply. On success it stores the
 * new share locally, marks the folder's component as shared and opens the share settings screen
 * for that folder. On failure it posts an error runnable to the UI thread.
 */
package unnamed;

import android.content.Intent;

import com.telvetor.zdrive.FolderShareActivity;
import com.telvetor.zdrive.FolderShareSettingActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles XMPP replies for share creation. Replies for another session, or for another request
 * name, are ignored.
 */
class CreateShareCallback implements XmppCallback
{

	final CreateShareTask task;

	CreateShareCallback(CreateShareTask task)
	{
		this.task = task;
	}

	@Override
	public void onRequestFailed(String requestId, String requestName, String sessionId)
	{
		// The session id comes from the activity's share helper, the same object CreateShareTask
		// passes to requestCreateShare.
		if (FolderShareActivity.getShareHelper(this.task.activity).sessionId.equals(sessionId))
		{
			if ("app_create_new_share".equals(requestName))
			{
				if (this.task.xmppManager != null)
				{
					this.task.xmppManager.unregisterListener("app_create_new_share", this);
				}

				// A failed request carries no server error code, so the generic not-completed code
				// is shown.
				ErrorCode ec = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
				this.task.activity.runOnUiThread(new HandleCreateShareErrorRunnable(this, ec));
			}
		}
	}

	@Override
	public void onResponseReceived(boolean success, HashMap<String, Object> responseMap, String sessionId)
	{
		if (FolderShareActivity.getShareHelper(this.task.activity).sessionId.equals(sessionId))
		{
			// The request name is searched among the map's values, not under a fixed key, so any
			// entry equal to it counts as a match.
			if (responseMap.containsValue("app_create_new_share"))
			{
				if (this.task.xmppManager != null)
				{
					this.task.xmppManager.unregisterListener("app_create_new_share", this);
				}

				// Dismissal is skipped while the activity is finishing.
				if (!this.task.activity.isFinishing())
					this.task.activity.progressDialog.dismiss();

				if (success)
				{
					SharePoint share = new SharePoint();

					// A new share has no time from the NAS yet; the row needs one, so now is used.
					share.setSharePointName(FolderShareActivity.getFolderName(this.task.activity))
							.setDeviceID(this.task.activity.deviceId)
							.setPublic(false)
							.setPathOnNAS(FolderShareActivity.getPathOnNas(this.task.activity))
							.setPermission("RW")
							.setShareType("user-create")
							.setLastUpdatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

					LocalDatabase dbHelper = LocalDatabase.getInstance(this.task.activity);

					// The folder's component is marked shared; saveShare stores the share and the
					// component at its path.
					FolderShareActivity.getComponent(this.task.activity).setSharePoint(true);
					dbHelper.saveShare(share);

					// show the share settings screen
					Intent intent = new Intent(this.task.activity, FolderShareSettingActivity.class);
					intent.putExtra(FolderShareSettingActivity.deviceIdExtra, this.task.activity.deviceId);
					intent.putExtra(FolderShareSettingActivity.sharePointNameKey, FolderShareActivity.getFolderName(this.task.activity));
					intent.putExtra(FolderShareSettingActivity.shouldReturnToRootKey, true);

					// Request code 1000 identifies this launch when the activity receives the
					// result back.
					this.task.activity.startActivityForResult(intent, 1000);
				}
				else
				{
					// parseErrorCode derives an ErrorCode from the failed reply's map.
					// ShowCreateShareErrorRunnable turns that code into text in the screen's error
					// view.
					ErrorCode ec = this.task.activity.parseErrorCode(responseMap);
					this.task.activity.runOnUiThread(new ShowCreateShareErrorRunnable(this, ec));
				}
			}
		}
	}
}
