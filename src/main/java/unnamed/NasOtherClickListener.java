/*
 * Tap handler that NasNeedsUpdateLayoutTask sets on cards of devices the user does not own; all it
 * does is ask the activity to open the other-device details.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.NASListActivity;

/**
 * Click other nas icon.
 * 
 */
class NasOtherClickListener implements View.OnClickListener {
    final NasNeedsUpdateLayoutTask owner;

    NasOtherClickListener(NasNeedsUpdateLayoutTask updateLayoutTask) {
        this.owner = updateLayoutTask;
    }

    @Override
    public void onClick(View v) {
        NASListActivity.openOtherNasDetails(owner.activity);
    }
}
