/*
 * Broadcast receiver for the launcher screen: any broadcast it receives triggers the launcher's
 * delayed start, whatever its intent; the context and intent are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvetor.zdrive.LauncherActivity;

public class LauncherReceiver
  extends BroadcastReceiver
{
  final LauncherActivity activity;
  
  public LauncherReceiver(LauncherActivity paramLauncherActivity)
  {
    this.activity = paramLauncherActivity;
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    LauncherActivity.startDelayedStart(this.activity);
  }
}
