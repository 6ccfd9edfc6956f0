package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.WhoCanAccessActivity;

/**
 * Does nothing, because AlertDialog closes itself after a button is pressed.
 */
public class NoOpClickListener2 implements DialogInterface.OnClickListener {
   final WhoCanAccessActivity activity;

   public NoOpClickListener2 (WhoCanAccessActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
