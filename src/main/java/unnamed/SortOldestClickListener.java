/*
 * Switches the file list to oldest-first order. It selects only the oldest button among the three,
 * saves the order to preferences so it is kept for later use, and reloads the list.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.FileListActivity;

public class SortOldestClickListener implements View.OnClickListener {
    final FileListActivity activity;

    public SortOldestClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        FileListActivity.getSortAtoZButton(this.activity).setSelected(false);
        FileListActivity.getSortZtoAButton(this.activity).setSelected(false);
        FileListActivity.getSortOldestButton(this.activity).setSelected(true);
        // The order is set before saving, because the saved value is read back through
        // getSortOrder; reversing these lines would save the previous order.
        FileListActivity.setSortOrder(this.activity, ComponentOrderType.ComponentOrderType_OLDEST_FIRST);
        MiscPreferences.setOrderType(this.activity.getBaseContext(), FileListActivity.getSortOrder(this.activity));
        new FileListLoadTask(this.activity).execute(new String[0]);
    }
}
