/*
 * Lookup callback for a sign-up request: in both outcomes it first calls openMainLogout on the
 * activity, then passes either the user info with the stored email or the error to SignUpActivity.
 */
package unnamed;

import com.telvetor.zdrive.SignUpActivity;

public class SignUpResultHandler implements LookupCallback {
   final SignUpActivity activity;
   final String email;

   public SignUpResultHandler (SignUpActivity activity, String email) {
      this.activity = activity;
      this.email = email;
   }

   @Override
   public void onSuccess(UserInfo response) {
      this.activity.openMainLogout();
      SignUpActivity.onSignUpSuccess(this.activity, response, this.email);
   }

   @Override
   public void onError(Exception error) {
      this.activity.openMainLogout();
      SignUpActivity.onSignUpError(this.activity, error);
   }
}
