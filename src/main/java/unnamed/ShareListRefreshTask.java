/*
 * Background task, started after a share-list reply, that checks the user token and then
 * reconnects to the device. Before it runs, it posts a runnable that shows the sync dialog. The
 * background step only calls fetchUserIdIfNeeded, flagging a missing token and reporting any
 * exception through an error dialog. When done, it closes the sync dialog and either restarts with
 * login or, if the activity is not finishing, connects using the device id.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.SharePointListActivity;

public class ShareListRefreshTask extends AsyncTask {
   final SharePointListActivity activity;
   boolean tokenMissing = false;
   
   ShareListRefreshTask (SharePointListActivity activity) {
      this.activity = activity;
   }

   protected Boolean runInBackground(String ... params) {
      try {
         if(this.activity.session.fetchUserIdIfNeeded() == null) {
            this.tokenMissing = true;
            // finishLoad never reads the returned Boolean; only tokenMissing changes what follows.
            return Boolean.valueOf(true);
         }
      } catch (Exception e) {
         e.printStackTrace();
         // An ApiException supplies its own error code; any other exception is reported with -1.
         if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), apiException.getMessage(), apiException.getErrorCode());
            return Boolean.valueOf(true);
         }
         this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), e.getMessage(), -1);
         return Boolean.valueOf(true);
      }

      return Boolean.valueOf(false);
   }

   protected void finishLoad(Boolean result) {
      super.onPostExecute(result);
      if(SharePointListActivity.getSyncDialog(this.activity) != null) {
         SharePointListActivity.getSyncDialog(this.activity).dismiss();
      }

      if(this.tokenMissing) {
         this.activity.restartWithLogin();
      } else if(!this.activity.isFinishing()) {            
         // The connection is still attempted after an exception was reported, because only
         // tokenMissing blocks it.
         ConnectionManager.getInstance(this.activity).connect(this.activity.deviceId);
      }
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.runInBackground((String[]) params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.finishLoad((Boolean)result);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      this.activity.runOnUiThread(new ShowShareListRefreshProgressRunnable(this));
   }
}
