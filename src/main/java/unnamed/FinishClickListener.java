/*
 * View click listener that finishes the given SharePointListActivity on any click, ignoring which
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.SharePointListActivity;

public class FinishClickListener implements View.OnClickListener {
    final SharePointListActivity activity;

    public FinishClickListener(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
