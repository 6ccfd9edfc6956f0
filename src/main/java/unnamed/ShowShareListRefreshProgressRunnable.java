/*
 * Shows the activity's sync progress dialog unless the activity is finishing, first creating and
 * storing one if none exists, so later refreshes reuse the same dialog; ShareListRefreshTask posts
 * this before it runs.
 */
package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;

class ShowShareListRefreshProgressRunnable implements Runnable {
   final ShareListRefreshTask task;

   ShowShareListRefreshProgressRunnable (ShareListRefreshTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      if(!this.task.activity.isFinishing()) {
         if(SharePointListActivity.getSyncDialog(this.task.activity) == null) {
            SharePointListActivity.setSyncDialog(this.task.activity, BaseActivity.createProgressDialog(this.task.activity));
         }

         SharePointListActivity.getSyncDialog(this.task.activity).show();
      }

   }   
}
