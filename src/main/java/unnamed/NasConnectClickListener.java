/*
 * Handles a tap on a device card. It picks the card's device record, clears that device's
 * share-list-fetched mark in the store and in memory, and switches the card to a disabled state
 * with a running connecting animation. It then starts a background NasShareListRequest to ask the
 * device for its shares.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.R;

/**
 * Click to connect.
 * 
 */
class NasConnectClickListener implements View.OnClickListener {
    final NasItemCardHolder owner;

    NasConnectClickListener(NasItemCardHolder nasItemCardHolder) {
        this.owner = nasItemCardHolder;
    }

    @Override
    public void onClick(View v) {
        // The tap is counted before the device lookup; every third one shows a hint.
        NASListActivity.registerClick(owner.activity, owner.message);
        Device nasRecord;

        // hasItem decides which list the card's position indexes: the volume items or the share
        // items.
        if (owner.hasItem) {
            nasRecord = NASListActivity.getVolumeItems(owner.activity).get(
                    owner.position);
        } else {
            nasRecord = NASListActivity.getShareItems(owner.activity).get(
                    owner.position);
        }

        String macAddress = nasRecord.getMacAddress();
        // The mark is cleared in both the store and the in-memory Device, and a successful
        // ShareListResponseListener reply sets both back to true.
        NASListActivity.getStore(owner.activity).setSharePointFetched(macAddress, false);
        nasRecord.setSharePointFetched(false);
        // The card is disabled here so that further taps do not start more requests while this one
        // is running.
        owner.layout.setClickable(false);
        owner.layout.setEnabled(false);
        owner.statusIcon.setBackgroundResource(R.drawable.nas_row_connecting_animation);
        ((AnimationDrawable) owner.statusIcon.getBackground()).start();
        owner.secondaryIcon.setVisibility(View.GONE);
        owner.statusText.setText(owner.activity.getResources().getString(
                R.string.nas_row_connecting));
        Thread shareListRequest = new Thread(new NasShareListRequest(
                owner.activity, owner.holder));
        shareListRequest.start();
    }
}
