/*
 * Turns the XMPP reply to one share-list request into a callback on the owning task. A reply
 * counts only when its session id and the "app_get_share_list" call match, and the listener
 * unregisters itself first. On success, it rebuilds the task's shares list from the
 * "share_list_items" entries, one SharePoint per entry, and passes that list on. On failure, it
 * maps the error code.
 */
package unnamed;

import com.telvetor.zdrive.db.model.SharePoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

class ShareListListener implements XmppCallback
{
  final ShareListRequest task;

  ShareListListener(ShareListRequest task)
  {
    this.task = task;
  }

  @Override
  public void onRequestFailed(String error, String callId, String sessionId)
  {
    if (task.request.sessionId.equals(sessionId) &&
        "app_get_share_list".equals(callId))
    {
      if (task.requestManager != null)
        task.requestManager.unregisterListener("app_get_share_list", this);
      ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
      if (task.callback != null) task.callback.onError(Integer.parseInt(sessionId), errorCode);
    }
  }

  @Override
  public synchronized void onResponseReceived(boolean result, HashMap<String,Object> elements, String sessionId)
  {

    // A success reply is recognised by the call name among the element values.
    if (task.request.sessionId.equals(sessionId) &&
        elements.containsValue("app_get_share_list"))
    {
      if (task.requestManager != null)
        task.requestManager.unregisterListener("app_get_share_list", this);

      if (result)
      {

        // Only the first "share_list_items" key is read, after which the loop breaks. Without that
        // key, the list is left as it was and still reported.
        for (String key: elements.keySet())
        {
          if (key.equals("share_list_items")) {
            // Clearing makes a repeated reply replace the list rather than append to it.
            task.shares.clear();
            // Unchecked cast: a value that is not a LinkedList throws ClassCastException.
            LinkedList<HashMap<String, Object>> values = (LinkedList<HashMap<String, Object>>) elements.get(key);
            for (int i = 0; i < values.size(); ++i)
            {
              SharePoint share = new SharePoint();
              HashMap<String, Object> item = values.get(i);
              share.setSharePointName((String) item.get("sharename"));

              try
              {
                // The server's ISO time is rewritten as "yyyy-MM-dd HH:mm:ss" in the device's
                // zone. An unparsable date gives an empty time (the row needs one), and the share
                // is still added.
                Date date = DateParser.parse((String) item.get("last-modified"));
                SimpleDateFormat outputFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                share.setLastUpdatedTime(outputFormat.format(date));
              } catch (ParseException e)
              {
                e.printStackTrace();
                share.setLastUpdatedTime("");
              }

              share.setNewOne(false);
              // "/share/docs" becomes "/share/docs/"; a missing location becomes "null/" through
              // string concatenation.
              share.setPathOnNAS(item.get("location") + "/");
              // Every share is tagged with the owner id given to the task.
              share.setDeviceID(task.owner);
              share.setPermission((String) item.get("permission"));
              share.setShareType((String) item.get("sharetype"));
              share.setConnectionFine(true);
              // A user_count that is missing or not numeric leaves the count at 0; "3" gives 3.
              int count = 0;
              try {
                count = Integer.valueOf((String) item.get("user_count"));
              } catch (Exception ignore)
              {
                ignore.printStackTrace();
              }
              share.setShareUserCount(count);
              task.shares.add(share);
            }
            break;
          }
        }

        // The callback receives the task's own list, not a copy.
        if (task.callback != null) task.callback.onShareList(Integer.parseInt(sessionId), task.shares);
      } else
      {
        ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;

        // A failure carrying "ERROR_CODE" is mapped through fromXmppCode; otherwise it is an
        // unknown error.
        if (elements != null && elements.containsKey("ERROR_CODE"))
          errorCode = ErrorCode.fromXmppCode((String) elements.get("ERROR_CODE"));

        if (task.callback != null) task.callback.onError(Integer.parseInt(sessionId), errorCode);
      }
    }
  }
}
