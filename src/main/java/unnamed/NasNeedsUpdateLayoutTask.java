/*
 * Redraws a device card for the device-needs-update state. After stopping the connecting
 * animation, it branches on whether the user owns the device. An owned device is checked against
 * the volume list and gets a NasNeedsUpdateClickListener that opens the share point screen; any
 * other device is checked against the share list and gets a NasOtherClickListener. Both branches
 * show the same update icon, badge and label. When the list is null or the card position is past
 * its end, the error is logged and the card keeps its stopped animation.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;

/**
 * Show nas needs update card.
 * 
 */
public class NasNeedsUpdateLayoutTask implements Runnable {

    final NASListActivity activity;
    final NasViewHolder viewHolder;
    /**
     * The task never reads this value; NasNeedsUpdateClickListener passes it on unchanged as the
     * "nasStatus" extra.
     */
    final int nasCount;

    public NasNeedsUpdateLayoutTask(NASListActivity activity,
            NasViewHolder viewHolder, int nasCount) {
        this.activity = activity;
        this.viewHolder = viewHolder;
        this.nasCount = nasCount;
    }

    @Override
    public void run() {
        try {
            final RelativeLayout layout = viewHolder.getContainer();
            final ImageView responseImage = viewHolder.getIcon();
            final ImageView messageImage = viewHolder.getBadge();
            final TextView messageText = viewHolder.getLabel();

            // Setting the animation resource first ensures that the cast to AnimationDrawable and
            // the stop call work whatever the card showed before.
            responseImage.setBackgroundResource(R.drawable.nas_row_connecting_animation);
            ((AnimationDrawable) responseImage.getBackground()).stop();

            final Device nasItem = viewHolder.getItem();
            // The bounds checks use this position, not nasCount. For example, position 2 with a
            // two-entry list fails the check, since 2 >= 2, and the method returns.
            final int i = viewHolder.getPosition();

            if (nasItem.isOwner()) {
                // An early return leaves the card without a listener from this task and without
                // the update visuals.
                if (NASListActivity.getVolumeItems(activity) == null
                        || i >= NASListActivity.getVolumeItems(activity).size()) {
                    Log.e(NASListActivity.getTag(),
                            "setupNasNeedsToUpdateLayout: null == myNasItems or nasCount >= myNasItems.size()!");
                    return;
                }

                layout.setClickable(true);
                layout.setEnabled(true);
                layout.setOnClickListener(new NasNeedsUpdateClickListener(
                        this, nasItem));
                responseImage
                        .setBackgroundResource(R.drawable.nas_row_update_icon);
                messageImage.setBackgroundResource(R.drawable.nas_row_update_badge);
                messageImage.setVisibility(View.VISIBLE);
                // Removes any click handler that an earlier card state attached to the badge.
                messageImage.setOnClickListener(null);
                messageText.setText(activity.getResources().getString(
                        R.string.nas_row_need_update));
            } else {
                if (NASListActivity.getShareItems(activity) == null
                        || i >= NASListActivity.getShareItems(activity)
                                .size()) {
                    Log.e(NASListActivity.getTag(),
                            "setupNasNeedsToUpdateLayout: null == otherNasItems or nasCount >= otherNasItems.size()!");
                    return;
                }

                layout.setClickable(true);
                layout.setEnabled(true);
                // A card for a device the user does not own only opens the other-device details,
                // not the share point screen.
                layout.setOnClickListener(new NasOtherClickListener(this));
                responseImage
                        .setBackgroundResource(R.drawable.nas_row_update_icon);
                messageImage.setBackgroundResource(R.drawable.nas_row_update_badge);
                messageImage.setVisibility(View.VISIBLE);
                messageImage.setOnClickListener(null);
                messageText.setText(activity.getResources().getString(
                        R.string.nas_row_need_update));
            }
        } catch (Exception e) {
            // Exceptions from the view updates are printed and swallowed, so a failure partway
            // through leaves the card only partly redrawn.
            e.printStackTrace();
        }
    }
}
