/*
 * Posted to the UI thread by FileInfoCallback on success to dismiss the file info progress dialog.
 * It does nothing when no dialog exists or the activity is finishing.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

class HideFileInfoProgressRunnable
  implements Runnable
{
  final FileInfoCallback callback;
  
  HideFileInfoProgressRunnable(FileInfoCallback paramFileInfoCallback)
  {
    this.callback = paramFileInfoCallback;
  }
  
  public void run()
  {
    if ((NASFileInfoActivity.getProgressDialog(this.callback.loadRunnable.activity) != null) && (!this.callback.loadRunnable.activity.isFinishing())) {
      NASFileInfoActivity.getProgressDialog(this.callback.loadRunnable.activity).dismiss();
    }
  }
}
