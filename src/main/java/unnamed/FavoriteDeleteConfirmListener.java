/*
 * Positive-button handler of the favorite removal dialog: it deletes the favorite from the
 * component database, reports RESULT_OK (-1) to the caller and closes the file info screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.NASFileInfoActivity;

class FavoriteDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeleteConfirmRunnable confirmRunnable;
  
  FavoriteDeleteConfirmListener(DeleteConfirmRunnable paramDeleteConfirmRunnable)
  {
    this.confirmRunnable = paramDeleteConfirmRunnable;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    NASFileInfoActivity.getComponentDb(this.confirmRunnable.activity).deleteFavorite(NASFileInfoActivity.getFavoriteExtra(this.confirmRunnable.activity));
    // Set before finish so that the result reaches the activity that started this screen.
    this.confirmRunnable.activity.setResult(-1);
    this.confirmRunnable.activity.finish();
  }
}
