/*
 * Runnable that clears the jobs of the application-wide NasUploadManager instance when run.
 */
package unnamed;

import com.telvetor.zdrive.BaseActivity;

public class InitAppRunnable
  implements Runnable
{
  final BaseActivity activity;

  public InitAppRunnable(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public void run()
  {
    NasUploadManager.getInstance(this.activity.getApplication()).clearJobs();
  }
}
