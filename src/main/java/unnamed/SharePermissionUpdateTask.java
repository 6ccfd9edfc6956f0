/*
 * Background task that sends one share-permission change over XMPP. Callers set shareId,
 * permission, applyToChildren and position before execute. onPreExecute shows the activity's
 * progress dialog, and the background step gets the user token, registers SetPermissionListener
 * for app_set_share_permission and sends the request. The Boolean result tells finishUpdate
 * whether the task is already finished: true after a missing token or an exception, when it
 * unregisters and closes the progress itself, and false after a send, when the reply listener
 * takes over.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.WhoCanAccessActivity;

public class SharePermissionUpdateTask extends AsyncTask {
   public boolean applyToChildren;
   final WhoCanAccessActivity activity;
   XmppUpdater requestManager;
   boolean sessionExpired = false;
   public String shareId = null;
   
   public String permission = null;
   public int position;
   private final XmppCallback listener = new SetPermissionListener(this);
   
   SharePermissionUpdateTask (WhoCanAccessActivity activity) {
      this.activity = activity;
      // Stays -1 until a caller assigns a row position.
      this.position = -1;
   }

   protected Boolean updatePermission(Void ... params) {
      boolean finished;
      try {
         String token = this.activity.session.fetchUserIdIfNeeded();
         if(token == null) {
            this.sessionExpired = true;
            return Boolean.valueOf(true);
         }
         this.requestManager = XmppUpdater.getInstance(this.activity).registerListener("app_set_share_permission", this.listener);
         if(this.requestManager != null) {
            // The share point name comes from the activity; shareId and permission come from the
            // fields the caller set.
            this.requestManager.requestSetSharePermission(WhoCanAccessActivity.getNasSession(this.activity), token, this.activity.session.getUserInfo().getNickname(), WhoCanAccessActivity.getSharePointName(this.activity), this.shareId, this.permission);
         }
         finished = false;
      } catch (Exception e) {
         e.printStackTrace();
         if(this.requestManager != null) {
          	this.requestManager.unregisterListener("app_set_share_permission", this.listener);
          }

         ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
         // Posted to the UI thread to show the unknown-error result for this task.
         this.activity.runOnUiThread(new ShowSharePermissionResultRunnable(this, errorCode));
         finished = true;
      }

      return Boolean.valueOf(finished);
   }

   protected void finishUpdate(Boolean finished) {
      if(finished) {
    	  if(this.requestManager != null) {
              this.requestManager.unregisterListener("app_set_share_permission", this.listener);
          }

          WhoCanAccessActivity.dismissProgress(this.activity);
      }

      // A missing token also returns true, so the progress is closed before the restart with
      // login.
      if(this.sessionExpired) {
         this.activity.restartWithLogin();
      }
   }

   @Override
   protected Object doInBackground(Object[] params) {
	   return this.updatePermission((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.finishUpdate((Boolean)result);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      if(this.activity.progressDialog == null) {
         this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
      }

      this.activity.progressDialog.show();
   }   
}
