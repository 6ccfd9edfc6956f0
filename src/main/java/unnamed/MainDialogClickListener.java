/*
 * Dialog click handler for the main screen; its onClick ignores the dialog and the button and does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.MainActivity;

public class MainDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  public MainDialogClickListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
