/*
 * Hides the sign-up error layout on any touch and returns false, so the touched view still handles
 * the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.OAuthSignUpActivity;

public class TouchHideListener implements View.OnTouchListener {
	final OAuthSignUpActivity activity;

	public TouchHideListener(OAuthSignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		OAuthSignUpActivity.getErrorLayout(activity).setVisibility(View.GONE);
		return false;
	}

}
