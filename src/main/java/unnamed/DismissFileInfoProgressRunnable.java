/*
 * Posted to the UI thread by FileInfoCallback on failure to dismiss the file info progress dialog.
 * The dismiss is skipped when no dialog exists or the activity is finishing.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

class DismissFileInfoProgressRunnable
  implements Runnable
{
  final FileInfoCallback callback;
  
  DismissFileInfoProgressRunnable(FileInfoCallback paramFileInfoCallback)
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
