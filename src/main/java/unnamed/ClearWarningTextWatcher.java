/*
 * Text watcher that hides the sign-up activity's error layout as soon as an edit begins; the
 * after-change and on-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvetor.zdrive.SignUpActivity;

public class ClearWarningTextWatcher implements TextWatcher {
   final SignUpActivity activity;

   public ClearWarningTextWatcher (SignUpActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      // 8 is View.GONE, and this runs before every change, so the warning disappears on the first
      // keystroke.
      this.activity.errorLayout.setVisibility(8);
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
