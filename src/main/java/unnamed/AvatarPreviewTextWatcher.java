package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.telvetor.zdrive.SignUpActivity;

public class AvatarPreviewTextWatcher implements TextWatcher {
   final SignUpActivity activity;

   public AvatarPreviewTextWatcher (SignUpActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      this.activity.errorLayout.setVisibility(8);
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      // Always rates passwordField, whichever field this watcher is attached to.
      String password = this.activity.passwordField.getText().toString();
      Drawable indicator = this.activity.getStrengthIndicator(password);
      // With no indicator, logoImage is hidden (GONE). Otherwise the indicator is shown (0 is
      // VISIBLE).
      if(indicator == null) {
         byte visibility = 8;
         this.activity.logoImage.setVisibility(visibility);
      } else {
         this.activity.logoImage.setImageDrawable(indicator);
         this.activity.logoImage.setVisibility(0);
      }
   }
}
