/*
 * Click listener holding the list activity; its onClick takes no action for any view.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.NASListActivity;

public class NasListClickListener implements View.OnClickListener {
    final NASListActivity activity;

    public NasListClickListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
