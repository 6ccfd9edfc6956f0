/*
 * Stores the position of the chosen spinner entry in the activity, which CreateSharePointTask
 * later reads to pick the parent folder for the new share path.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telvetor.zdrive.CreateNewSharePointActivity;

public class SharePointSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final CreateNewSharePointActivity activity;

  public SharePointSpinnerListener(CreateNewSharePointActivity paramCreateNewSharePointActivity)
  {
    this.activity = paramCreateNewSharePointActivity;
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String logTag = CreateNewSharePointActivity.getLogTag();
    Log.d(logTag, "position=" + paramInt);
    CreateNewSharePointActivity.setSelectedIndex(this.activity, paramInt);
  }

  /**
   * Leaves the last stored index in place when nothing is selected.
   */
  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
