/*
 * Hides the rename screen's error text as soon as the user starts editing; only beforeTextChanged
 * acts, and the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telvetor.zdrive.RenameActivity;

public class RenameTextWatcher implements TextWatcher {

    final RenameActivity activity;

    public RenameTextWatcher(RenameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Runs before every change, including deletions.
        RenameActivity.getErrorText(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
