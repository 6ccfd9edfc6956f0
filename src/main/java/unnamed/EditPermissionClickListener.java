/*
 * Click handler bound to one row position: on click it looks up the user at that position in the
 * activity's can-view list and opens the permission menu for it with the flag true.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.WhoCanAccessActivity;
import com.telvetor.zdrive.model.SharePermissionItem;

public class EditPermissionClickListener implements View.OnClickListener {
   final int position;
   final WhoCanAccessActivity activity;

   public EditPermissionClickListener (WhoCanAccessActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      // The list is read at click time, so the stored position must still index it then.
      SharePermissionItem item = WhoCanAccessActivity.getCanViewUsers(this.activity).get(this.position);
      WhoCanAccessActivity.openPermissionMenu(this.activity, item, this.position, true);
   }
}
