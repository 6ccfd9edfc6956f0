/*
 * UI-thread runnable for a failed share-list request: unless the activity is finishing, it
 * dismisses the create dialog when present and shows the error code the callback passed in.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;

class ShareListOperationErrorRunnable implements Runnable {
   final ShareListCallback listener;
   final ErrorCode error;

   ShareListOperationErrorRunnable (ShareListCallback listener, ErrorCode error) {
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
