/*
 * Click handler that passes every click to SharePointListActivity.openCreateSharePointFor for its
 * activity; the clicked view is not inspected.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.SharePointListActivity;

public class SharePointFilterClickListener implements View.OnClickListener {
    public SharePointFilterClickListener(final SharePointListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        SharePointListActivity.openCreateSharePointFor(this.activity);
    }

    final SharePointListActivity activity;
}
