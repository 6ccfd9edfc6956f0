/*
 * Dialog button handler that closes the file info screen without removing the favorite, by
 * finishing the activity held by the dialog's runnable.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final DeleteConfirmRunnable confirmRunnable;
  
  DeleteCancelListener(DeleteConfirmRunnable paramDeleteConfirmRunnable)
  {
    this.confirmRunnable = paramDeleteConfirmRunnable;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.confirmRunnable.activity.finish();
  }
}
