/*
 * Runnable that sends one capability revision request over XMPP. The constructor registers a
 * CapabilityRevisionListener, and the caller sets the callback before run. Run looks up the user
 * id: with none, it unregisters and reports onUnavailable; otherwise it hands the request to the
 * updater, and the reply reaches the listener, which reads this task's request, requestManager and
 * callback fields. Any exception unregisters the listener and reports an unknown error.
 */
package unnamed;

import android.content.Context;

public class CapabilityRevisionRequest implements Runnable
{
  final NasSession request;
  private final UserSession session;
  final XmppUpdater requestManager;
  CapabilityRevisionCallback callback;
  private final XmppCallback capabilityListener = new CapabilityRevisionListener(this);

  public CapabilityRevisionRequest(Context context, NasSession request)
  {
    this.session = UserSession.getInstance(context);
    this.request = request;
    // The updater returned by registerListener is kept as requestManager, and every use of it is
    // guarded against null.
    this.requestManager = XmppUpdater.getInstance(context).registerListener(
        "app_get_capability_revision",
        capabilityListener);
  }

  /**
   * Each report reads this field when it fires, so set it before run; while it is null, reports
   * are dropped.
   */
  public void setCallback(CapabilityRevisionCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      String userId = null;
      // A failure to fetch the id is only logged and then handled like a missing user.
      try
      {
        userId = session.fetchUserIdIfNeeded();
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      if (userId == null)
      {
        if (requestManager != null)
          requestManager.unregisterListener("app_get_capability_revision",
                                      capabilityListener);
        if (callback != null)
          callback.onUnavailable();
      } else
      {
        if (requestManager != null)
          requestManager.requestCapabilityRevision(request,
                                             session.fetchUserIdIfNeeded(),
                                             session.getUserInfo().getNickname());
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      if (requestManager != null)
        requestManager.unregisterListener("app_get_capability_revision",
                                    capabilityListener);
      ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
      if (callback != null)
        callback.onError(Integer.parseInt(request.sessionId), errorCode);
    }
  }
}
