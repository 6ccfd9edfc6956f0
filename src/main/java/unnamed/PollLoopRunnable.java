/*
 * Loops until the activity reports it is stopped, triggering an auto-login on each pass and
 * sleeping ten seconds between passes.
 */
package unnamed;

import com.telvetor.zdrive.BaseActivity;

public class PollLoopRunnable
  implements Runnable
{
  final BaseActivity activity;

  public PollLoopRunnable(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  @Override
  public void run()
  {
    while (!BaseActivity.isStopped(this.activity))
    {
      BaseActivity.triggerAutoLogin(this.activity);
      try
      {
        Thread.sleep(10000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        // An interrupt only cuts the current wait short; the loop keeps running until the stop
        // check succeeds.
        localInterruptedException.printStackTrace();
      }
    }
  }
}
