/*
 * Dialog button handler whose onClick only dismisses its own dialog; the activity reference it
 * holds is not used there.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.WhoCanAccessActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
   final WhoCanAccessActivity activity;

   public DismissDialogListener (WhoCanAccessActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
