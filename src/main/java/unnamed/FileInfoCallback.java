/*
 * Receives the result of the listing request queued by FileInfoLoadRunnable. Both outcomes first
 * post a runnable that dismisses the progress dialog on the UI thread. Success then refreshes the
 * screen. An IOException is parsed into an error code that may offer removal of the favorite, and
 * any other exception is only printed.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;

import java.io.IOException;

class FileInfoCallback
  implements RequestCallback
{
  final FileInfoLoadRunnable loadRunnable;
  
  FileInfoCallback(FileInfoLoadRunnable paramFileInfoLoadRunnable)
  {
    this.loadRunnable = paramFileInfoLoadRunnable;
  }
  
  public void onProgress(long paramLong1, long paramLong2, long paramLong3) {}
  
  public void onFailure(long paramLong, Exception paramException)
  {
    this.loadRunnable.activity.runOnUiThread(new DismissFileInfoProgressRunnable(this));
    if ((paramException instanceof IOException))
    {
      int i = this.loadRunnable.activity.parseWebdavError(paramException.toString()).code;
      // Codes 202, 203, 204 and 206 mean the file is gone from the NAS, so its favorite is offered
      // for deletion. Other codes do nothing.
      if ((202 == i) || (203 == i) || (204 == i) || (206 == i)) {
        NASFileInfoActivity.showDeleteConfirmStatic(this.loadRunnable.activity);
      }
    }
    else
    {
      paramException.printStackTrace();
    }
  }
  
  public void onSuccess(long paramLong, Object paramObject)
  {
    this.loadRunnable.activity.runOnUiThread(new HideFileInfoProgressRunnable(this));
    NASFileInfoActivity.refreshUi(this.loadRunnable.activity);
  }
}
