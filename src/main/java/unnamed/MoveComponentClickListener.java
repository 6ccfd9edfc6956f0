/*
 * Opens a nested move screen for the tapped folder component. It copies the moving component, root
 * component, account, level flags and current path from the current screen into the intent. It
 * sets the tapped component's WebDAV path as the destination and its NAS path as the parent, then
 * starts the new screen for a result with request code 2000.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.telvetor.zdrive.MoveComponentActivity;
import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.NASFolderInfoActivity;
import com.telvetor.zdrive.db.model.Component;

public class MoveComponentClickListener
  implements View.OnClickListener
{
  final Component component;
  final MoveComponentActivity activity;
  
  public MoveComponentClickListener(MoveComponentActivity paramMoveComponentActivity, Component paramComponent)
  {
    this.activity = paramMoveComponentActivity;
    this.component = paramComponent;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, MoveComponentActivity.class);
    localIntent.putExtra(MoveComponentActivity.EXTRA_COMPONENT, MoveComponentActivity.getMovingComponent(this.activity));
    localIntent.putExtra(MoveComponentActivity.EXTRA_ROOT_COMPONENT, MoveComponentActivity.getRootComponent(this.activity));
    localIntent.putExtra(MoveComponentActivity.EXTRA_DESTINATION_DIR, this.component.getWebDAVPath());
    localIntent.putExtra(MoveComponentActivity.EXTRA_PARENT_PATH_ON_NAS, this.component.getPathOnNAS());
    localIntent.putExtra("xmpp_account", MoveComponentActivity.getXmppAccount(this.activity));
    localIntent.putExtra("is_first_level", MoveComponentActivity.getIsFirstLevel(this.activity));
    // The tapped component is also passed under the folder info screen's parent-component key.
    localIntent.putExtra(NASFolderInfoActivity.EXTRA_PARENT_COMPONENT, this.component);
    // Keys defined on NASFileInfoActivity carry the root-dir flag and two file info values, so the
    // receiving screen must read them under those same keys.
    localIntent.putExtra(NASFileInfoActivity.EXTRA_IS_FROM_FAVORITE, MoveComponentActivity.getIsRootDir(this.activity));
    localIntent.putExtra(NASFileInfoActivity.EXTRA_ORDER, MoveComponentActivity.getNasFileInfo(this.activity));
    localIntent.putExtra(NASFileInfoActivity.EXTRA_INDEX, MoveComponentActivity.getNasFileMode(this.activity));
    localIntent.putExtra("path", MoveComponentActivity.getCurrentPath(this.activity));
    this.activity.startActivityForResult(localIntent, 2000);
  }
}
