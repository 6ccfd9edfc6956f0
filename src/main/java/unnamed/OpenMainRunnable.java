/*
 * Leaves the launcher for the main screen by starting MainActivity, then finishes the launcher so
 * that Back does not return to it.
 */
package unnamed;

import android.content.Intent;

import com.telvetor.zdrive.LauncherActivity;
import com.telvetor.zdrive.MainActivity;

public class OpenMainRunnable
  implements Runnable
{
  final LauncherActivity activity;
  
  public OpenMainRunnable(LauncherActivity paramLauncherActivity)
  {
    this.activity = paramLauncherActivity;
  }
  
  public void run()
  {
    Intent localIntent = new Intent(this.activity, MainActivity.class);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}
