/*
 * Click handler for the A-to-Z sort button. It selects that button, deselects the Z-to-A and
 * oldest-first buttons, sets and saves the order, then re-sorts the displayed list by name,
 * ascending.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.SharePointListActivity;

public class SharePointSortAtoZClickListener implements View.OnClickListener {
    public SharePointSortAtoZClickListener(final SharePointListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        SharePointListActivity.getSortAtoZButton(this.activity).setSelected(true);
        SharePointListActivity.getSortZtoAButton(this.activity).setSelected(false);
        SharePointListActivity.getSortOldestButton(this.activity).setSelected(false);
        SharePointListActivity.setSortOrder(this.activity, ComponentOrderType.ComponentOrderType_A_TO_Z);
        // Saved through MiscPreferences after the in-memory order is set, so the stored value is
        // the one just chosen; LoadSharePointsTask switches on the in-memory value on its next
        // run.
        MiscPreferences.setOrderType(this.activity.getBaseContext(), SharePointListActivity.getSortOrder(this.activity));
        SharePointListActivity.sortDisplayedByNameAscFor(this.activity);
    }

    final SharePointListActivity activity;
}
