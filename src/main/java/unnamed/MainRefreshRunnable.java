/*
 * Runnable that destroys the XmppUpdater instance obtained for the main activity; it does nothing
 * else with the activity.
 */
package unnamed;

import com.telvetor.zdrive.MainActivity;

public class MainRefreshRunnable
  implements Runnable
{
  final MainActivity activity;
  
  public MainRefreshRunnable(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  public void run()
  {
    XmppUpdater.getInstance(this.activity).destroy();
  }
}
