/*
 * Neutral button handler for the remove-user confirmation; onClick does nothing, so pressing it
 * leaves the permission unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class NeutralNoOpListener implements DialogInterface.OnClickListener {
   final PermissionChoiceListener choiceListener;

   NeutralNoOpListener (PermissionChoiceListener choiceListener) {
      this.choiceListener = choiceListener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
