/*
 * View click handler that, on each click, opens the system Wi-Fi settings screen from the upload
 * list activity with the platform's ACTION_WIFI_SETTINGS intent.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.telvetor.zdrive.upload.UploadListActivity;

public class WifiSettingsClickListener implements View.OnClickListener {

  final UploadListActivity activity;

  public WifiSettingsClickListener(UploadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent =  new Intent(Settings.ACTION_WIFI_SETTINGS);
    activity.startActivity(intent);
  }
}
