/*
 * Background task that requests the share list over XMPP. Before it runs, it shows the activity's
 * create dialog, making one first if needed. In the background it clears the pending list, gets
 * the user token, registers ShareListCallback for app_get_share_list and sends the request; the
 * reply arrives later through that callback. With no token it sends nothing and, once done,
 * unregisters and restarts with login. An exception unregisters and posts an unknown-error
 * message.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;

public class ShareListLoadTask extends AsyncTask {
   final SharePointListActivity activity;
   /**
    * Set in the background step and read afterwards in onLoadFinished on the UI thread.
    */
   boolean tokenMissing = false;
   XmppUpdater requestManager;
   /**
    * One callback per task, created with it, so registering and unregistering always use the same
    * object.
    */
   private final XmppCallback listener = new ShareListCallback(this);
	
   ShareListLoadTask (SharePointListActivity activity) {
      this.activity = activity;
   }

   protected Boolean loadShareList(String ... params) {
      SharePointListActivity.getPendingSharePoints(this.activity).clear();
      try {
         String token = this.activity.session.fetchUserIdIfNeeded();
         if(token == null) {
            this.tokenMissing = true;
         } else {
            // If registerListener returns null, no request is sent and nothing in this task closes
            // the dialog.
            this.requestManager = XmppUpdater.getInstance(this.activity).registerListener("app_get_share_list", this.listener);
            if(this.requestManager != null) {
            	this.requestManager.requestShareList(SharePointListActivity.getXmppSession(this.activity), token, this.activity.session.getUserInfo().getNickname());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         if(this.requestManager != null) {
         	this.requestManager.unregisterListener("app_get_share_list", this.listener);
         }

         ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
         this.activity.runOnUiThread(new ShareListUnknownErrorRunnable(this, errorCode));
      }

      // Always returns null; onLoadFinished depends only on tokenMissing.
      return null;
   }

   protected void onLoadFinished(Boolean result) {
      if (tokenMissing) {
    	if(this.requestManager != null) {
         	this.requestManager.unregisterListener("app_get_share_list", this.listener);
         }
        this.activity.restartWithLogin();
      } 
      
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.loadShareList((String[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onLoadFinished((Boolean)result);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      if (!this.activity.isFinishing()) {
         if (SharePointListActivity.getCreateDialog(this.activity) == null) {
            SharePointListActivity.setCreateDialog(this.activity, BaseActivity.createProgressDialog(this.activity));
         }
         SharePointListActivity.getCreateDialog(this.activity).show();
      }
   }  
}
