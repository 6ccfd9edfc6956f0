/*
 * On click, empties the share screen's error text and hides it.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.FolderShareActivity;

public class ClearSearchClickListener implements View.OnClickListener
{

	final FolderShareActivity activity;
	public ClearSearchClickListener(FolderShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		FolderShareActivity.getErrorText(this.activity).setText("");
		// GONE rather than INVISIBLE, so the hidden view takes no layout space.
		FolderShareActivity.getErrorText(this.activity).setVisibility(View.GONE);
	}

}
