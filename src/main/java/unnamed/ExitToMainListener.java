/*
 * Dialog button handler that returns to MainActivity with the should_exit extra set to true, then
 * finishes the current activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.MainActivity;

public class ExitToMainListener
  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  public ExitToMainListener(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, MainActivity.class);
    // Same flag value FinishSetupTask uses when it returns to MainActivity.
    localIntent.setFlags(335544320);
    localIntent.putExtra("should_exit", true);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}
