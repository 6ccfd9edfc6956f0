/*
 * Runnable that puts a NAS card into its offline state, using the views held by its holder. It
 * stops the status animation, makes the card clickable with a NasStatusClickListener, and shows
 * the offline icon and the reconnect badge. It also hides the error layout and picks the label
 * from the permission state. It touches views, so it must run on the UI thread; any exception is
 * printed and swallowed.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;

public class NasStatusRunnable implements Runnable {
    final NASListActivity activity;
    final NasViewHolder holder;
    /**
     * Compared with ConnectionState.PermissionDenied.ordinal(); a match shows the
     * permissions-removed text, and any other value shows the offline title.
     */
    final int permissionState;

    public NasStatusRunnable(NASListActivity activity,
                             NasViewHolder holder,
                             int permissionState) {
        this.activity = activity;
        this.holder = holder;
        this.permissionState = permissionState;
    }

    @Override
    public void run() {
        try {
            RelativeLayout layout = holder.getContainer();
            ImageView iconView = holder.getIcon();
            ImageView actionView = holder.getBadge();
            LinearLayout errorLayout = holder.getLayout();
            TextView nameView = holder.getLabel();
            Device device = holder.getItem();

            iconView.setBackgroundResource(com.telvetor.zdrive.R.drawable.qa_status_icon_animation_after);
            ((AnimationDrawable) iconView.getBackground()).stop();

            layout.setClickable(true);
            layout.setEnabled(true);
            // A fresh listener is attached on each run, capturing this runnable so the click can
            // reach the activity and the holder.
            layout.setOnClickListener(
                    new NasStatusClickListener(this, device, layout, iconView, actionView, nameView));

            iconView.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_status_off);
            actionView.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_reconnect_normal);
            actionView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            if (ConnectionState.PermissionDenied.ordinal() == permissionState) {
                nameView.setText(activity.getResources().getString(R.string.permissions_have_been_removed));
            } else {
                nameView.setText(activity.getResources().getString(R.string.qa_offline_title));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
