/*
 * Switches the file list to A-to-Z order. It selects only the A-to-Z button among the three, saves
 * the order to preferences so it is kept for later use, and reloads the list.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.FileListActivity;

public class SortAtoZClickListener implements View.OnClickListener {
    final FileListActivity activity;

    public SortAtoZClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        FileListActivity.getSortAtoZButton(this.activity).setSelected(true);
        FileListActivity.getSortZtoAButton(this.activity).setSelected(false);
        FileListActivity.getSortOldestButton(this.activity).setSelected(false);
        // The order is set before saving, because the saved value is read back through
        // getSortOrder; reversing these lines would save the previous order.
        FileListActivity.setSortOrder(this.activity, ComponentOrderType.ComponentOrderType_A_TO_Z);
        MiscPreferences.setOrderType(this.activity.getBaseContext(), FileListActivity.getSortOrder(this.activity));
        new FileListLoadTask(this.activity).execute(new String[0]);
    }
}
