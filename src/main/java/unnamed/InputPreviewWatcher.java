/*
 * Watches the sign-up input field. Before any change it hides the error layout. After each change,
 * unless the activity is in bind mode, it shows the icon that getStrengthIndicator returns for the
 * current text, or hides the icon view when that icon is null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telvetor.zdrive.OAuthSignUpActivity;

public class InputPreviewWatcher implements TextWatcher {
	final OAuthSignUpActivity activity;

	public InputPreviewWatcher(OAuthSignUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		OAuthSignUpActivity.getErrorLayout(activity).setVisibility(View.GONE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// In bind mode the icon view is left exactly as it was.
		if (!OAuthSignUpActivity.getShouldBind(activity)) {
			String input = OAuthSignUpActivity.getInputField(activity).getText().toString();
			Drawable icon = activity.getStrengthIndicator(input);
			if (icon == null) {
				OAuthSignUpActivity.getIconView(activity).setVisibility(View.GONE);
			} else {
				OAuthSignUpActivity.getIconView(activity).setImageDrawable(icon);
				OAuthSignUpActivity.getIconView(activity).setVisibility(View.VISIBLE);
			}
		}
	}

}
