/*
 * Click handler that opens the settings screen by starting an explicit intent naming
 * SettingsActivity from the upload list activity it holds.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telvetor.zdrive.settings.SettingsActivity;
import com.telvetor.zdrive.upload.UploadListActivity;

public class OpenSettingsButtonListener implements View.OnClickListener {
    final UploadListActivity activity;

    public OpenSettingsButtonListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }
}
