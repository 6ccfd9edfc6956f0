/*
 * Click handler that first switches the screen to its uploading state and then starts the upload
 * service through UploadServiceLauncher.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadRefreshClickListener implements View.OnClickListener {
    final UploadListActivity activity;

    public UploadRefreshClickListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UploadListActivity.showUploadingStateFor(activity);
        UploadServiceLauncher.startUpload(activity);
    }
}
