/*
 * Shows why a share-creation reply failed, posted by CreateShareCallback to the UI thread. While
 * the activity is still open, it dismisses the progress dialog, picks a string resource for the
 * error code and writes it into the share screen's error view, which it makes visible.
 * ClearSearchClickListener empties and hides the same view.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.FolderShareActivity;
import com.telvetor.zdrive.R;

//ShowCreateShareErrorRunnable implements Runnable
class ShowCreateShareErrorRunnable implements Runnable {

	
	final CreateShareCallback createShareCallback;
	/**
	 * Must not be null, because run calls equals on it.
	 */
	final ErrorCode error;
	

	ShowCreateShareErrorRunnable(CreateShareCallback createShareCallback ,ErrorCode error) {

		this.createShareCallback = createShareCallback;
		this.error = error;
		
			}
	
	@Override
	public void run()
	{
		// Nothing is shown while the activity is finishing.
		if (!createShareCallback.task.activity.isFinishing())
		{
			if (createShareCallback.task.activity.progressDialog != null)
				createShareCallback.task.activity.progressDialog.dismiss();

			// Codes are tested in order and the first match picks the message.
			if (this.error.equals(ErrorCode.XMPP_USER_NOT_EXIST))
			{
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_error_not_found_user));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
			else if (this.error.equals(ErrorCode.XMPP_SHARE_NOT_EXIST))
			{
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_error_not_found_folder));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
			else if (this.error.equals(ErrorCode.XMPP_SHARE_NAME_HAS_BEEN_USED))
			{
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_error_name_has_been_used));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
			else if (this.error.equals(ErrorCode.XMPP_SHARE_PATH_BEEN_USED))
			{
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_error_path_has_been_used));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
			else if (this.error.equals(ErrorCode.XMPP_SHARE_NAME_RESERVED))
			{
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_error_invalid_name));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
			else if (this.error.equals(ErrorCode.XMPP_CANNOT_GET_INFO))
			{
				// A failure to get info shows the generic unknown-error string.
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_unknow));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
			else
			{
				// Every code not tested above falls back to this one string.
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setText(createShareCallback.task.activity.getResources().getString(R.string.xmpp_error_has_been_used));
				FolderShareActivity.getErrorText(createShareCallback.task.activity).setVisibility(View.VISIBLE);
			}
		}
	}
}
