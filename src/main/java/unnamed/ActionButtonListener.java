package unnamed;

import android.view.View;

import com.telvetor.zdrive.NASListActivity;

/**
 * The button of the NAS list's empty view. Without a push-notification token the NAS cannot be
 * told about this phone, so that error is shown; otherwise the user is asked to confirm.
 */
public class ActionButtonListener implements View.OnClickListener {
    final NASListActivity activity;

    public ActionButtonListener(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (StringUtils.isEmpty(MiscPreferences.getRegistrationToken(this.activity))) {
            NASListActivity.openEmailDialog(this.activity);
        } else {
            NASListActivity.openConfirmDialog(this.activity);
        }
    }
}
