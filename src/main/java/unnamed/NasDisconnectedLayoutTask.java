/*
 * Redraws a device card for the disconnected case. It stops the connecting animation, makes the
 * whole card tappable through a NasDisconnectedClickListener, and shows the update icon, the badge
 * and the nas_row_app_need_update text. Any exception raised while touching the views is printed
 * and swallowed.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;

/**
 * Show disconnected card.
 * 
 */
public class NasDisconnectedLayoutTask implements Runnable {

    final NASListActivity activity;
    final NasViewHolder viewHolder;

    public NasDisconnectedLayoutTask(NASListActivity activity,
            NasViewHolder viewHolder) {
        this.activity = activity;
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        try {
            final RelativeLayout layout = viewHolder.getContainer();
            final ImageView responseImage = viewHolder.getIcon();
            final ImageView messageImage = viewHolder.getBadge();
            final TextView messageText = viewHolder.getLabel();

            // Setting the animation resource first guarantees the background is an
            // AnimationDrawable, so the cast and stop on the next line work even if the card was
            // showing a static icon.
            responseImage.setBackgroundResource(R.drawable.nas_row_connecting_animation);
            ((AnimationDrawable) responseImage.getBackground()).stop();
            layout.setClickable(true);
            layout.setEnabled(true);
            layout.setOnClickListener(new NasDisconnectedClickListener(this));
            responseImage
                    .setBackgroundResource(R.drawable.nas_row_update_icon);
            messageImage.setBackgroundResource(R.drawable.nas_row_update_badge);
            messageImage.setVisibility(View.VISIBLE);
            // Removes any click handler that an earlier card state attached to the badge.
            messageImage.setOnClickListener(null);
            messageText.setText(activity.getResources().getString(
                    R.string.nas_row_app_need_update));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
