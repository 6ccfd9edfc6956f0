package unnamed;

import android.content.Intent;

import com.telvetor.zdrive.FolderShareActivity;
import com.telvetor.zdrive.FolderShareSettingActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.HashMap;

/**
 * Handles XMPP replies for share creation. Replies from another API domain, or for another request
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
	public void onRequestFailed(String requestId, String requestName, String apiDomain)
	{
		if (FolderShareActivity.getApiClient(this.task.activity).domain.equals(apiDomain))
		{
			if ("app_create_new_share".equals(requestName))
			{
				if (this.task.xmppManager != null)
				{
					this.task.xmppManager.unregisterListener("app_create_new_share", this);
				}

				ErrorCode ec = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
				// A failed request is reported on the UI thread as XMPP_OPERATION_NOT_COMPLETED.
				this.task.activity.runOnUiThread(new HandleCreateShareErrorRunnable(this, ec));
			}
		}
	}

	@Override
	public void onResponseReceived(boolean success, HashMap<String, Object> responseMap, String apiDomain)
	{
		if (FolderShareActivity.getApiClient(this.task.activity).domain.equals(apiDomain))
		{
			// Matches when any value in the map equals the request name, whichever key holds it.
			if (responseMap.containsValue("app_create_new_share"))
			{
				// Unregistering on the first matching reply means this listener handles only one
				// reply.
				if (this.task.xmppManager != null)
				{
					this.task.xmppManager.unregisterListener("app_create_new_share", this);
				}

				if (!this.task.activity.isFinishing())
					this.task.activity.progressDialog.dismiss();

				if (success)
				{
					SharePoint share = new SharePoint();

					share.setName(FolderShareActivity.getShareName(this.task.activity))
							.setDeviceId(this.task.activity.deviceId)
							.setPublic(false)
							.setShared(true)
							.setHidden(false)
							.setComment("")
							.setPath(FolderShareActivity.getFolderPath(this.task.activity))
							.setPermission("RW")
							.setOwner("user-create");

					LocalDatabase dbHelper = LocalDatabase.getInstance(this.task.activity);

					// The activity's existing SharePoint is marked shared before a Component is
					// built from it. The new SharePoint record is saved separately.
					FolderShareActivity.getSharePoint(this.task.activity).setShared(true);
					dbHelper.saveSharePoint(share);
					dbHelper.buildComponentFromSharePoint(FolderShareActivity.getSharePoint(this.task.activity));

					// show the share settings screen
					Intent intent = new Intent(this.task.activity, FolderShareSettingActivity.class);
					intent.putExtra(FolderShareSettingActivity.EXTRA_DEVICE_ID, this.task.activity.deviceId);
					intent.putExtra(FolderShareSettingActivity.EXTRA_SHARE_NAME, FolderShareActivity.getShareName(this.task.activity));
					intent.putExtra(FolderShareSettingActivity.EXTRA_NEW_SHARE, true);

					// Request code 1000 identifies this launch when the result comes back.
					this.task.activity.startActivityForResult(intent, 1000);
				}
				else
				{
					ErrorCode ec = this.task.activity.parseErrorCode(responseMap);
					this.task.activity.runOnUiThread(new ShowCreateShareErrorRunnable(this, ec));
				}
			}
		}
	}
}
