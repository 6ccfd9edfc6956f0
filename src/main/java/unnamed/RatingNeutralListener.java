package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.telvetor.zdrive.BaseActivity;

/**
 * "Yes" on the rating dialog: opens the app's page in the store. Unlike an update, the app keeps
 * running.
 */
public class RatingNeutralListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public RatingNeutralListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + this.activity.getPackageName()));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(RatingNeutralListener.class.getSimpleName(), "No store app is installed.");
        }
    }
}
