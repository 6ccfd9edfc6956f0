/*
 * Handles a pick from the permission menu by comparing the chosen label string with the
 * read-write, read-only and remove labels. The first two start a SharePermissionUpdateTask with RW
 * or RO. The remove choice opens a confirmation dialog whose OK button runs
 * DenyAccessClickListener, which sends DENY, while its keep button does nothing. The item,
 * position and applyToChildren flag captured here travel into whichever task is started.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.WhoCanAccessActivity;
import com.telvetor.zdrive.model.SharePermissionItem;

public class PermissionChoiceListener implements DialogInterface.OnClickListener {
   final WhoCanAccessActivity activity;
   /**
    * Adapter backing the menu list; which is an index into it, so its items must be the label
    * strings compared below.
    */
   final ArrayAdapter adapter;
   final String rwLabel;
   final SharePermissionItem item;
   final boolean applyToChildren;
   final int position;
   final String roLabel;
   final String removeLabel;
   final String keepLabel;

   public PermissionChoiceListener (WhoCanAccessActivity activity, ArrayAdapter adapter, String rwLabel, SharePermissionItem item, boolean applyToChildren, int position, String roLabel, String removeLabel, String keepLabel) {
      this.activity = activity;
      this.adapter = adapter;
      this.rwLabel = rwLabel;
      this.item = item;
      this.applyToChildren = applyToChildren;
      this.position = position;
      this.roLabel = roLabel;
      this.removeLabel = removeLabel;
      this.keepLabel = keepLabel;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Matching is by label text: if two labels were equal the first branch wins, and a label
      // matching none of them does nothing.
      String choice = (String)this.adapter.getItem(which);
      if(choice.equals(this.rwLabel)) {
         SharePermissionUpdateTask task = new SharePermissionUpdateTask(this.activity);
         String shareId = this.item.getName();
         task.shareId = shareId;
         // Permissions are sent as plain codes: RW here, RO in the next branch and DENY from the
         // confirmation dialog.
         String permission = "RW";
         task.permission = permission;
         boolean applyToChildren = this.applyToChildren;
         task.applyToChildren = applyToChildren;
         int position = this.position;
         task.position = position;
         Void[] params = new Void[0];
         task.execute(params);
      } else if(choice.equals(this.roLabel)) {
         SharePermissionUpdateTask task = new SharePermissionUpdateTask(this.activity);
         String shareId = this.item.getName();
         task.shareId = shareId;
         String permission = "RO";
         task.permission = permission;
         boolean applyToChildren = this.applyToChildren;
         task.applyToChildren = applyToChildren;
         int position = this.position;
         task.position = position;
         Void[] params = new Void[0];
         task.execute(params);
      } else if(choice.equals(this.removeLabel)) {
         WhoCanAccessActivity owner = this.activity;
         AlertDialog.Builder builder = new AlertDialog.Builder(owner);
         TextView messageView = new TextView(owner);
         messageView.setText(R.string.remove_user_confirm);
         // Padding is in pixels, 70 on the left and right and 50 on the top and bottom;
         // setTextSize with a bare float uses scaled pixels, so the message is 20sp.
         messageView.setPadding(70, 50, 70, 50);
         float textSize = 20.0F;
         messageView.setTextSize(textSize);
         builder.setView(messageView);
         String title = this.removeLabel;
         builder.setTitle(title);
         // The deny listener reads the item, position and flag back from this object when the user
         // confirms.
         DenyAccessClickListener denyListener = new DenyAccessClickListener(this);
         // OK goes in the negative slot and keep in the neutral slot; there is no positive button.
         builder.setNegativeButton(R.string.generic_ok, denyListener);
         String keepText = this.keepLabel;
         NeutralNoOpListener keepListener = new NeutralNoOpListener(this);
         builder.setNeutralButton(keepText, keepListener);
         AlertDialog confirmDialog = builder.create();
         confirmDialog.show();
      }

   }
}
