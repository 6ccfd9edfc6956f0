/*
 * Builds and shows a two-button dialog on the file info screen. The negative button closes the
 * screen through DeleteCancelListener, and the positive button removes the favorite through
 * FavoriteDeleteConfirmListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.R;

public class DeleteConfirmRunnable
  implements Runnable
{
  final NASFileInfoActivity activity;
  
  public DeleteConfirmRunnable(NASFileInfoActivity paramNASFileInfoActivity)
  {
    this.activity = paramNASFileInfoActivity;
  }
  
  public void run()
  {
    new AlertDialog.Builder(this.activity).setTitle(R.string.operation_failed_with_server).setMessage(R.string.delete_favorite_message).setNegativeButton(R.string.generic_ok, new DeleteCancelListener(this)).setPositiveButton(R.string.remove, new FavoriteDeleteConfirmListener(this)).show();
  }
}
