/*
 * Hides the rename screen's error text on any touch of the watched view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.RenameActivity;

public class RenameTouchListener implements View.OnTouchListener {

    final RenameActivity activity;

    public RenameTouchListener(RenameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        RenameActivity.getErrorText(this.activity).setVisibility(View.GONE);
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
