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
      // Always rates passwordView, whichever field this watcher is attached to.
      String password = this.activity.passwordView.getText().toString();
      Drawable indicator = this.activity.getStrengthIndicator(password);
      // With no indicator, avatar is hidden (GONE). Otherwise the indicator is shown (0 is
      // VISIBLE).
      if(indicator == null) {
         byte visibility = 8;
         this.activity.avatar.setVisibility(visibility);
      } else {
         this.activity.avatar.setImageDrawable(indicator);
         this.activity.avatar.setVisibility(0);
      }
   }
}
