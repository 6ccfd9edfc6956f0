/*
 * On click, opens NASListActivity with fixed intent flags and finishes the favorites activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telvetor.zdrive.FavoriteListActivity;
import com.telvetor.zdrive.NASListActivity;

public class NavigateToNasListListener implements View.OnClickListener {
    final FavoriteListActivity activity;

    public NavigateToNasListListener(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, NASListActivity.class);
        intent.setFlags(335544320);
        this.activity.startActivity(intent);
        // Finishing right after startActivity means that pressing back from the NAS list does not
        // return to this favorites screen.
        this.activity.finish();
    }
}
