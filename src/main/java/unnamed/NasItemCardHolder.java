/*
 * Runnable that rewrites one NAS card after a connection attempt; it touches views, so it must run
 * on the UI thread. When connected, it stops the status animation and drops the device's account
 * from the activity's connecting set. It then either makes the card open its share points (when an
 * item exists and the position is within the volume list) or shows the card disabled with the
 * error layout. When not connected, it makes the card offline and clickable, with a label chosen
 * by the permission state. Any exception is printed and swallowed, leaving the card partly
 * updated.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;

public class NasItemCardHolder implements Runnable {
    final NASListActivity activity;
    /**
     * Selects between the connected and the not-connected branch of run().
     */
    final boolean connected;
    final ImageView statusIcon;
    final Device item;
    final boolean hasItem;
    final int position;
    final RelativeLayout layout;
    final ImageView secondaryIcon;
    final TextView statusText;
    final LinearLayout errorLayout;
    final String message;
    final NasViewHolder holder;
    /**
     * Compared against ConnectionState.PermissionDenied.ordinal(), so it carries an enum ordinal
     * rather than the enum itself.
     */
    final int permissionState;

    public NasItemCardHolder(NASListActivity activity,
                                boolean connected,
                                ImageView statusIcon,
                                Device item,
                                boolean hasItem,
                                int position,
                                RelativeLayout layout,
                                ImageView secondaryIcon,
                                TextView statusText,
                                LinearLayout errorLayout,
                                String message,
                                NasViewHolder holder,
                                int permissionState) {
        this.activity = activity;
        this.connected = connected;
        this.statusIcon = statusIcon;
        this.item = item;
        this.hasItem = hasItem;
        this.position = position;
        this.layout = layout;
        this.secondaryIcon = secondaryIcon;
        this.statusText = statusText;
        this.errorLayout = errorLayout;
        this.message = message;
        this.holder = holder;
        this.permissionState = permissionState;
    }

    @Override
    public void run() {
        if (connected) {
            try {
                // The animation resource is installed and stopped before the final icon replaces
                // it; if the background is not an AnimationDrawable, the cast throws and the catch
                // below ends the update.
                statusIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.qa_status_icon_animation_after);
                ((AnimationDrawable) statusIcon.getBackground()).stop();
                // Paired with the add in NasStatusClickListener, so the account is no longer held
                // in the connecting set.
                NASListActivity.getConnectingAccounts(activity).remove(item.getXmppAccount());

                if (hasItem) {
                    // The position must index the volume list: for a list of three, positions 0 to
                    // 2 pass, while position 3 only logs and leaves the card as it was apart from
                    // the stopped animation.
                    if (NASListActivity.getVolumeItems(activity) != null &&
                            position < NASListActivity.getVolumeItems(activity).size()) {

                        layout.setClickable(true);
                        layout.setEnabled(true);
                        layout.setOnClickListener(
                                new SharePointShareClickListener(this));

                        statusIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_status_on);
                        secondaryIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_nas);
                        secondaryIcon.setVisibility(View.VISIBLE);
                        secondaryIcon.setOnClickListener(null);

                        statusText.setText(activity.getResources().getString(R.string.qa_online_title));
                    } else {
                        Log.e(NASListActivity.getTag(),
                                "setupNasStatusLayout: null == myNasItems or nasCount >= myNasItems.size()!");
                    }
                } else {
                    // Without an item, the card stays disabled, loses its badge and shows the
                    // error layout, yet still gets the online title.
                    layout.setClickable(false);
                    layout.setEnabled(false);
                    layout.setOnClickListener(null);

                    statusIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_status_disconnect);
                    secondaryIcon.setBackgroundResource(0);
                    secondaryIcon.setOnClickListener(null);

                    errorLayout.setVisibility(View.VISIBLE);
                    statusText.setText(activity.getResources().getString(R.string.qa_online_title));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                statusIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.qa_status_icon_animation_after);
                ((AnimationDrawable) statusIcon.getBackground()).stop();

                layout.setClickable(true);
                layout.setEnabled(true);
                // Unlike the connected branch, a tap here goes to NasConnectClickListener, and the
                // error layout is hidden.
                layout.setOnClickListener(
                        new NasConnectClickListener(this));

                statusIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_status_off);
                secondaryIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.icon_reconnect_normal);
                secondaryIcon.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);

                if (ConnectionState.PermissionDenied.ordinal() == permissionState) {
                    statusText.setText(activity.getResources().getString(R.string.permissions_have_been_removed));
                } else {
                    statusText.setText(activity.getResources().getString(R.string.qa_offline_title));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
