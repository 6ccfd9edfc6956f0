package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "Yes" on the About dialog: closes it and asks for a rating of the app.
 */
public class AboutNeutralListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public AboutNeutralListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showRatingDialog();
    }
}
