/*
 * Starts share creation through CreateNewSharePointActivity.submitName when the view is clicked,
 * the same entry point the name field's done action uses.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.CreateNewSharePointActivity;

public class CreateShareClickListener
  implements View.OnClickListener
{
  final CreateNewSharePointActivity activity;

  public CreateShareClickListener(CreateNewSharePointActivity paramCreateNewSharePointActivity)
  {
    this.activity = paramCreateNewSharePointActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    CreateNewSharePointActivity.submitName(this.activity);
  }
}
