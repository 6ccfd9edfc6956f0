/*
 * Hides the reset screen's error layout whenever the user begins changing the text; the
 * after-change and on-change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telvetor.zdrive.ResetPasswordActivity;

public class ResetPasswordTextWatcher implements TextWatcher {

    final ResetPasswordActivity activity;

    public ResetPasswordTextWatcher(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Runs before every edit, so any shown error disappears on the first keystroke.
        ResetPasswordActivity.getErrorLayout(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
