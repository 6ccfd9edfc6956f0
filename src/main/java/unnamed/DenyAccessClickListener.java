/*
 * Dialog button handler that starts a background permission update setting the chosen user to
 * DENY, copying the share id, apply-to-children flag and list position from the
 * PermissionChoiceListener that built it.
 */
package unnamed;

import android.content.DialogInterface;

class DenyAccessClickListener implements DialogInterface.OnClickListener {
   final PermissionChoiceListener choiceListener;

   DenyAccessClickListener (PermissionChoiceListener choiceListener) {
      this.choiceListener = choiceListener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      SharePermissionUpdateTask task = new SharePermissionUpdateTask(this.choiceListener.activity);
      String shareId = this.choiceListener.item.getName();
      task.shareId = shareId;
      String permission = "DENY";
      task.permission = permission;

      boolean applyToChildren = this.choiceListener.applyToChildren;
      task.applyToChildren = applyToChildren;
      int position = this.choiceListener.position;
      task.position = position;
      // The task takes no arguments; all of its input goes through the public fields set above
      // before execute.
      Void[] params = new Void[0];
      task.execute(params);
   }
}
