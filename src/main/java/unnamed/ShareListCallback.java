package unnamed;

import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Handles replies to the share-list request. Both paths unregister first, so each request is
 * handled only once.
 */
class ShareListCallback implements XmppCallback {
   final ShareListLoadTask task;

   ShareListCallback (ShareListLoadTask task) {
      this.task = task;
   }

   @Override
   public void onRequestFailed(String detail, String command, String from) {
      // Events from other peers or for other commands are ignored.
      if(SharePointListActivity.getXmppSession(this.task.activity).jid.equals(from) && "app_get_share_list".equals(command)) {
         if(this.task.requestManager != null) {
         	this.task.requestManager.unregisterListener("app_get_share_list", this);
         }

         ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
         this.task.activity.runOnUiThread(new ShareListOperationErrorRunnable(this, errorCode));
      }

   }

   @Override
   public void onResponseReceived(boolean success, HashMap<String, Object> response, String from) {
      // Matches any response value equal to the command name, not one particular key.
      if(SharePointListActivity.getXmppSession(this.task.activity).jid.equals(from) && response.containsValue("app_get_share_list")) {
         if(this.task.requestManager != null) {
         	this.task.requestManager.unregisterListener("app_get_share_list", this);
         }

         // Whether or not the reply succeeded, a ShareListRefreshTask is started afterwards.
         if(success) {
            Iterator keys = response.keySet().iterator();

            while(true) {
               if(!keys.hasNext()) {
                  break;
               }

               String key = (String)keys.next();
               // Only the first share_list_items key is read. Without one, the pending list stays
               // as the load task cleared it.
               if(key.equals("share_list_items")) {
                  SharePointListActivity.getPendingSharePoints(this.task.activity).clear();
                  LinkedList items = (LinkedList)response.get(key);
                  int index = 0;

                  while(true) {
                     if(index >= items.size()) {
                        break;
                     }

                     SharePoint sharePoint = new SharePoint();
                     HashMap itemMap = (HashMap)items.get(index);
                     sharePoint.setSharePointName((String)itemMap.get("sharename"));
                     int userCount = 0;

                     try {
                        // If parsing fails, the item keeps no last-updated time but is still
                        // added.
                        Date lastModified = DateParser.parse((String)itemMap.get("last-modified"));
                        sharePoint.setLastUpdatedTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(lastModified));
                     } catch (ParseException e) {
                        e.printStackTrace();
                     }

                     sharePoint.setNewOne(false);
                     StringBuilder pathBuilder = new StringBuilder();
                     Object location = itemMap.get("location");
                     // A trailing slash is always appended, so location "/a/b" gives "/a/b/". A
                     // null location gives "null/".
                     String path = pathBuilder.append(location).append("/").toString();
                     sharePoint.setPathOnNAS(path);
                     sharePoint.setDeviceID(this.task.activity.deviceId);
                     sharePoint.setPermission((String)itemMap.get("permission"));
                     sharePoint.setShareType((String)itemMap.get("sharetype"));
                     sharePoint.setConnectionFine(true);

                     try {
                        // A missing or non-numeric count leaves userCount at 0.
                        String userCountText = (String)itemMap.get("user_count");
                        userCount = Integer.valueOf(userCountText).intValue();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                     sharePoint.setShareUserCount(userCount);
                     SharePointListActivity.getPendingSharePoints(this.task.activity).add(sharePoint);
                     ++index;
                  }
                  break;
               }
            }

            // Reloading and ordering run only after the whole list has been filled.
            SharePointListActivity.reloadPendingItemsFor(this.task.activity);
            SharePointListActivity.applyOrderFor(this.task.activity);
            if(!this.task.activity.isFinishing()) {
               SharePointListActivity.getCreateDialog(this.task.activity).dismiss();
            }
         } else {
            ErrorCode errorCode = this.task.activity.parseErrorCode(response);
            this.task.activity.runOnUiThread(new ShareListErrorRunnable(this, errorCode));
         }

         (new ShareListRefreshTask(this.task.activity)).execute(new String[0]);
      }

   }
}
