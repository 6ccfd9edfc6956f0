/*
 * Tap handler for an offline NAS card that starts a connection for its device. It runs only when
 * the device has an account. It then marks the share points unfetched in both the store and the
 * item, registers the account as connecting, and disables the card. It also starts the status
 * animation, hides the badge, labels the card with the login string and asks the activity to
 * connect the holder.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;

class NasStatusClickListener implements View.OnClickListener {
    final NasStatusRunnable runnable;
    final Device item;
    final RelativeLayout layout;
    final ImageView statusIcon;
    final ImageView secondaryIcon;
    final TextView statusText;

    NasStatusClickListener(NasStatusRunnable runnable,
                           Device item,
                           RelativeLayout layout,
                           ImageView statusIcon,
                           ImageView secondaryIcon,
                           TextView statusText) {
        this.runnable = runnable;
        this.item = item;
        this.layout = layout;
        this.statusIcon = statusIcon;
        this.secondaryIcon = secondaryIcon;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View v) {
        // With no account, nothing changes and the card stays clickable.
        if (item.getXmppAccount() != null) {
            NASListActivity.getStore(runnable.activity).setSharePointFetched(item.getDeviceID(), false);
            item.setSharePointFetched(false);
            // On success, NasItemCardHolder removes this account from the connecting set again.
            NASListActivity.addConnectingAccount(runnable.activity, item.getXmppAccount());
            // Disabling the card blocks further taps until NasItemCardHolder enables it again
            // after the attempt.
            layout.setClickable(false);
            layout.setEnabled(false);
            statusIcon.setBackgroundResource(com.telvetor.zdrive.R.drawable.qa_status_icon_animation_after);
            ((AnimationDrawable) statusIcon.getBackground()).start();
            secondaryIcon.setVisibility(View.GONE);
            statusText.setText(runnable.activity.getResources().getString(R.string.login));
            NASListActivity.startConnect(runnable.activity, runnable.holder);
        }
    }
}
