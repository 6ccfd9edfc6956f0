package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;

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

            // The animated background is set only so the cast succeeds and the animation stops
            // before the icon is replaced.
            responseImage.setBackgroundResource(2130837875);
            ((AnimationDrawable) responseImage.getBackground()).stop();
            layout.setClickable(true);
            layout.setEnabled(true);
            // Tapping the disconnected card triggers a reconnect.
            layout.setOnClickListener(new NasDisconnectedClickListener(this));
            responseImage
                    .setBackgroundResource(2130837811);
            messageImage.setBackgroundResource(2130837785);
            messageImage.setVisibility(View.VISIBLE);
            // The badge is shown but does not respond to taps.
            messageImage.setOnClickListener(null);
            messageText.setText(activity.getResources().getString(
                    2131165406));
        } catch (Exception e) {
            // Errors are only printed, so the card may be left partly updated.
            e.printStackTrace();
        }
    }
}
