/*
 * Handles a button tap on the device list screen by opening the favorites screen and then closing
 * the list screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telvetor.zdrive.FavoriteListActivity;
import com.telvetor.zdrive.NASListActivity;

public class FavoriteOpenClickListener implements View.OnClickListener {
    final NASListActivity activity;

    public FavoriteOpenClickListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, FavoriteListActivity.class);
        // CLEAR_TOP makes the system reuse a favorites screen already in the task and drop the
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
