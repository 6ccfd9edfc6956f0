package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.NASListActivity;

/**
 * "Agree" on the NAS list's confirm dialog: saves every listed NAS to the local store and clears
 * the outdated ones.
 */
public class ConfirmSyncListener implements DialogInterface.OnClickListener {
    final NASListActivity activity;

    public ConfirmSyncListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NASListActivity.saveAll(this.activity);
    }
}
