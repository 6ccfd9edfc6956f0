/*
 * Rebuilds the share point rows for one device group inside a container; it touches views, so it
 * must run on the UI thread. It clears the container, then inflates a row for each share point in
 * the activity's list at groupIndex. It styles the last row differently, wires a
 * SharePointClickListener that knows the list and index, and fills the name and last-updated
 * labels. An empty list leaves the container empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

public class SharePointRowsRunnable implements Runnable {
    final NASListActivity activity;
    final LinearLayout container;
    final int groupIndex;

    public SharePointRowsRunnable(NASListActivity activity, LinearLayout container, int groupIndex) {
        this.activity = activity;
        this.container = container;
        this.groupIndex = groupIndex;
    }

    @Override
    public void run() {
        // Clearing first lets repeated runs replace the rows rather than append to them.
        container.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // groupIndex must be a valid index into the activity's share lists; the same list object
        // is handed to each click listener.
        ArrayList items = (ArrayList) NASListActivity.getShareLists(activity).get(groupIndex);

        for (int i = 0; i < items.size(); i++) {
            RelativeLayout rowView = (RelativeLayout) inflater.inflate(R.layout.qa_sharepoint_row, null, false);

            RelativeLayout rowInner = (RelativeLayout) rowView.findViewById(R.id.qa_sharepoint_layout);
            RelativeLayout rowMain = (RelativeLayout) rowView.findViewById(R.id.qa_sharepoint_row);
            TextView nameLabel = (TextView) rowView.findViewById(R.id.list_sharepoint_name);
            TextView dateLabel = (TextView) rowView.findViewById(R.id.list_sharepoint_last_updated);
            ImageView iconView = (ImageView) rowView.findViewById(R.id.dropbox_status_icon);
            LinearLayout footer = (LinearLayout) rowView.findViewById(R.id.qa_sharepoint_footer);

            // The last row of the group shows the footer and its own styling.
            if (i == ((ArrayList) NASListActivity.getShareLists(activity).get(groupIndex)).size() - 1) {
                // Only the index equal to size minus one lands here: for three items, that is row
                // 2.
                footer.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(R.drawable.qa_sharepoint_bullet_nas_show);
                rowMain.setBackgroundResource(R.drawable.qa_sharepoint_row_bg_last);
            } else {
                iconView.setBackgroundResource(R.drawable.qa_sharepoint_bullet_default_show);
                rowMain.setBackgroundResource(R.drawable.qa_sharepoint_row_bg);
            }

            int currentGroup = groupIndex;
            SharePoint sharePoint = (SharePoint) items.get(i);

            rowInner.setOnClickListener(
                    new SharePointClickListener(this, sharePoint, items, i, currentGroup));

            nameLabel.setText(sharePoint.getSharePointName());

            String lastUpdated = sharePoint.getLastUpdatedTime();

            if (lastUpdated != null && !lastUpdated.isEmpty()) {
                // Only the text before the first space is shown, so for a date and a time
                // separated by a space, just the date part appears; a null or empty value leaves
                // the label with its layout text.
                String datePart = lastUpdated.split(" ")[0];
                String label = activity.getResources().getString(R.string.qa_sharepoint_last_updated_time, datePart);
                dateLabel.setText(label);
            }

            container.addView(rowView);
        }
    }
}
