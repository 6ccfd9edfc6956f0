/*
 * Submits the folder name when the keyboard's Done action fires in the share screen's text field.
 * Returning true marks that event consumed; other actions return false and get the default
 * handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telvetor.zdrive.FolderShareActivity;

public class ShareEditorActionListener implements TextView.OnEditorActionListener
{

	final FolderShareActivity activity;
	public ShareEditorActionListener(FolderShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			FolderShareActivity.submitFolderName(this.activity);
			handled = true;
		}
		return handled;
	}
}
