/*
 * Card tap handler installed by NasDisconnectedLayoutTask; all it does is ask the owning activity
 * to reconnect to the device.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.NASListActivity;

/**
 * Disconnected card click listener.
 * 
 */
class NasDisconnectedClickListener implements View.OnClickListener {
    final NasDisconnectedLayoutTask owner;

    NasDisconnectedClickListener(NasDisconnectedLayoutTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(View v) {
        NASListActivity.reconnectNas(owner.activity);
    }
}
