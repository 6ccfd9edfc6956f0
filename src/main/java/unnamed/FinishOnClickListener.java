/*
 * Closes the choose-NAS screen by calling finish on the activity whenever the view it is attached
 * to is clicked.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.settings.ChooseNasActivity;

public class FinishOnClickListener
    implements View.OnClickListener {
    final ChooseNasActivity activity;

    public FinishOnClickListener(ChooseNasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
