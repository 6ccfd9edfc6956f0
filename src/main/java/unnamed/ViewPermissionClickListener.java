/*
 * Click handler bound to one row position: on click it takes the user at that position from the
 * activity's can-edit list and opens the permission menu for it with the flag false.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.WhoCanAccessActivity;
import com.telvetor.zdrive.model.SharePermissionItem;

public class ViewPermissionClickListener implements View.OnClickListener {
   final int position;
   final WhoCanAccessActivity activity;

   public ViewPermissionClickListener (WhoCanAccessActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      // The list is read at click time, so the stored position must still be valid then.
      SharePermissionItem item = WhoCanAccessActivity.getCanEditUsers(this.activity).get(this.position);
      WhoCanAccessActivity.openPermissionMenu(this.activity, item, this.position, false);
   }
}
