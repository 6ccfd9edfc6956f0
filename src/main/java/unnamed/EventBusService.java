/*
 * Base service that stays subscribed to the default EventBus from onCreate to onDestroy, with an
 * empty token-invalid handler that subclasses can override.
 */
package unnamed;

import android.app.Service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class EventBusService extends Service
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onTokenInvalid(TokenInvalidEvent paramTokenInvalidEvent)
  {
  }
}
