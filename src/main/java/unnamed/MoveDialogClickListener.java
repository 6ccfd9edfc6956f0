/*
 * Dialog click handler for the move screen whose onClick does nothing, leaving the activity and
 * any queued move untouched when a button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.MoveComponentActivity;

public class MoveDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MoveComponentActivity activity;
  
  public MoveDialogClickListener(MoveComponentActivity paramMoveComponentActivity)
  {
    this.activity = paramMoveComponentActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
