/*
 * Dialog button handler whose onClick does nothing, so pressing it starts no deletion and leaves
 * dismissal to the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.WhoCanAccessActivity;

public class RemoveShareCancelClickListener implements DialogInterface.OnClickListener {
   final WhoCanAccessActivity activity;

   public RemoveShareCancelClickListener (WhoCanAccessActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
