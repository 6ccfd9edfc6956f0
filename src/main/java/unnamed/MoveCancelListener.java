/*
 * Cancel handler for the move screen's dialog: it dismisses the activity's progress dialog and
 * then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.MoveComponentActivity;

public class MoveCancelListener
  implements DialogInterface.OnCancelListener
{
  final MoveComponentActivity activity;
  
  public MoveCancelListener(MoveComponentActivity paramMoveComponentActivity)
  {
    this.activity = paramMoveComponentActivity;
  }
  
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.progressDialog.dismiss();
    this.activity.finish();
  }
}
