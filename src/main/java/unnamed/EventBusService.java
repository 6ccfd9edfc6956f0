package unnamed;

import android.app.Service;

public abstract class EventBusService extends Service
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    // Registration lasts from onCreate to onDestroy, so subclasses must call super in both.
    EventDispatcher.getDefault().register(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    EventDispatcher.getDefault().unregister(this);
  }

  /**
   * Does nothing by default. Subclasses override it to react.
   */
  @EventHandler
  public void onTokenInvalid(TokenInvalidEvent paramTokenInvalidEvent)
  {
  }
}
