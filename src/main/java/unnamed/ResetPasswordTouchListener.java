/*
 * Hides the reset screen's error layout on any touch of the watched view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.ResetPasswordActivity;

public class ResetPasswordTouchListener implements View.OnTouchListener {

    final ResetPasswordActivity activity;

    public ResetPasswordTouchListener(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ResetPasswordActivity.getErrorLayout(this.activity).setVisibility(View.GONE);
        // Returning false lets the view still process the touch, such as taking focus.
        return false;
    }
}
