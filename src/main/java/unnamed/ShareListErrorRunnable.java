/*
 * UI-thread runnable for a failed share-list response: unless the activity is finishing, it closes
 * the create dialog if one exists and then shows the given error code.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class ShareListErrorRunnable implements Runnable {
   final ShareListCallback listener;
   final ErrorCode error;

   ShareListErrorRunnable (ShareListCallback listener, ErrorCode error) {
      this.listener = listener;
      this.error = error;
   }

   @Override
   public void run() {
      if(!this.listener.task.activity.isFinishing()) {
         if(SharePointListActivity.getCreateDialog(this.listener.task.activity) != null) {
            SharePointListActivity.getCreateDialog(this.listener.task.activity).dismiss();
         }

         this.listener.task.activity.showErrorMessage(this.error);
      }

   }

}
