/*
 * UI-thread runnable posted when the share-list load task throws: unless the activity is
 * finishing, it dismisses the create dialog if one is set and shows the given error code.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class ShareListUnknownErrorRunnable implements Runnable {
   final ShareListLoadTask task;
   final ErrorCode error;

   ShareListUnknownErrorRunnable (ShareListLoadTask task, ErrorCode error) {
      this.task = task;
      this.error = error;
   }

   @Override
   public void run() {
      if(!this.task.activity.isFinishing()) {
         if(SharePointListActivity.getCreateDialog(this.task.activity) != null) {
            SharePointListActivity.getCreateDialog(this.task.activity).dismiss();
         }

         this.task.activity.showErrorMessage(this.error);
      }

   }
}
