/*
 * Play button handler of the media placeholder: it builds an intent for PlayerActivity_ with the
 * current component and starts the player.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.PlayerActivity_;

class PlayMediaClickListener
  implements View.OnClickListener
{
  final FilePreviewRunnable previewRunnable;
  
  PlayMediaClickListener(FilePreviewRunnable paramFilePreviewRunnable)
  {
    this.previewRunnable = paramFilePreviewRunnable;
  }
  
  public void onClick(View paramView)
  {
    // Controls are shown permanently only for audio. The file type and component are read at click
    // time, not when the listener was attached.
    Intent localIntent = PlayerActivity_.getAppVersionCode(this.previewRunnable.activity).setComponent(NASFileInfoActivity.getComponent(this.previewRunnable.activity)).setShowControlsPermanently(NASFileInfoActivity.getFileType(this.previewRunnable.activity) == FileType.AUDIO).get();
    this.previewRunnable.activity.startActivity(localIntent);
  }
}
