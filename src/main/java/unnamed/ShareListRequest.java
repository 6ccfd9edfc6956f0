/*
 * Runnable that sends one share-list request over XMPP for a given owner. The constructor
 * registers a ShareListListener, and the caller sets the callback before run. Run fetches the user
 * id: with none, it unregisters and reports onUnavailable; otherwise it asks the updater to send
 * the request. The listener later fills the shares list and reports through this task's fields.
 * Any exception unregisters the listener and reports an unknown error.
 */
package unnamed;

import android.content.Context;

import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

public class ShareListRequest implements Runnable
{
  final NasSession request;
  final String owner;
  private final UserSession session;
  final XmppUpdater requestManager;
  /**
   * Owned by the task, cleared and filled by the listener, then handed to the callback.
   */
  final ArrayList<SharePoint> shares = new ArrayList<SharePoint>();
  ShareListRequestCallback callback;
  private final XmppCallback listener = new ShareListListener(this);

  public ShareListRequest(Context context, NasSession request, String owner)
  {
    this.session = UserSession.getInstance(context);
    this.request = request;
    this.owner = owner;
    this.requestManager = XmppUpdater.getInstance(context).registerListener(
        "app_get_share_list",
        listener);
  }

  public void setCallback(ShareListRequestCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    try
    {
      String userId = null;
      try
      {
        userId = session.fetchUserIdIfNeeded();
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      // A null id, including one caused by a failed fetch, means no user, so the listener is
      // removed and no request is sent.
      if (userId == null)
      {
        if (requestManager != null)
          requestManager.unregisterListener("app_get_share_list", listener);
        if (callback != null)
          callback.onUnavailable();
      } else
      {
        if (requestManager != null)
          requestManager.requestShareList(request,
                                    session.fetchUserIdIfNeeded(),
                                    session.getUserInfo().getNickname());
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      if (requestManager != null)
        requestManager.unregisterListener("app_get_share_list", listener);
      ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
      if (callback != null)
        callback.onError(Integer.parseInt(request.sessionId), errorCode);
    }
  }
}
