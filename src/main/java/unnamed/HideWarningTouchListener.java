/*
 * Touch listener that hides the sign-up error layout on any touch and returns false, so the
 * touched view still handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.SignUpActivity;

public class HideWarningTouchListener implements View.OnTouchListener {
   final SignUpActivity activity;

   public HideWarningTouchListener (SignUpActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.activity.errorLayout.setVisibility(8);
      return false;
   }
}
