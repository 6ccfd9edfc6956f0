/*
 * On click, empties the share-name error text and hides it.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.CreateNewSharePointActivity;

public class ClearNameClickListener
  implements View.OnClickListener
{
  final CreateNewSharePointActivity activity;

  public ClearNameClickListener(CreateNewSharePointActivity paramCreateNewSharePointActivity)
  {
    this.activity = paramCreateNewSharePointActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    CreateNewSharePointActivity.getNameErrorText(this.activity).setText("");
    // Hides the same TextView that was just emptied, with visibility 8 (View.GONE), rather than a
    // separate error layout.
    CreateNewSharePointActivity.getNameErrorText(this.activity).setVisibility(8);
  }
}
