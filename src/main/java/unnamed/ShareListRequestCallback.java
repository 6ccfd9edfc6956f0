/*
 * Receives one share-list outcome: no user, an error, or the shares.
 */
package unnamed;

import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

public interface ShareListRequestCallback
{
  void onUnavailable();

  void onError(int sessionId, ErrorCode errorCode);

  void onShareList(int sessionId, ArrayList<SharePoint> shares);
}
