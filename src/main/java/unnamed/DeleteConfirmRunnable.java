package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.NASFileInfoActivity;

public class DeleteConfirmRunnable
  implements Runnable
{
  final NASFileInfoActivity activity;
  
  public DeleteConfirmRunnable(NASFileInfoActivity paramNASFileInfoActivity)
  {
    this.activity = paramNASFileInfoActivity;
  }
  
  /**
   * Both choices finish the activity. Only the positive button deletes first and sets a result.
   */
  public void run()
  {
    new AlertDialog.Builder(this.activity).setTitle(2131165428).setMessage(2131165311).setNegativeButton(2131165313, new DeleteCancelListener(this)).setPositiveButton(2131165327, new FavoriteDeleteConfirmListener(this)).show();
  }
}
