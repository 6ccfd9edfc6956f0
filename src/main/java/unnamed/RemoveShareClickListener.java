/*
 * Dialog button handler that starts a DeleteShareTask for the held activity on each click, passing
 * an empty argument array.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.WhoCanAccessActivity;

public class RemoveShareClickListener implements DialogInterface.OnClickListener {
   final WhoCanAccessActivity activity;

   public RemoveShareClickListener (WhoCanAccessActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // A new task is created per click because an AsyncTask instance can be executed only once.
      DeleteShareTask task = new DeleteShareTask(this.activity);
      Void[] params = new Void[0];
      task.execute(params);
   }
}
