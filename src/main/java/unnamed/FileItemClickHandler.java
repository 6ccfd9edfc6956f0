/*
 * Turns taps in the file list into navigation. A plain tap on a component opens another file list
 * screen for it, passing the account, the session id and a path one level deeper. A tap that comes
 * with an index opens the file detail screen with the parent folder, the sort order and the
 * position. Both handlers then start a reload of the current list.
 */
package unnamed;

import android.content.Intent;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.db.model.Component;

public class FileItemClickHandler implements ComponentClickListener {
    final FileListActivity activity;

    public FileItemClickHandler(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(Component component) {
        Intent intent = new Intent(this.activity, FileListActivity.class);
        intent.putExtra("parent_component", component);
        intent.putExtra("xmpp_account", FileListActivity.getXmppAccount(this.activity));
        intent.putExtra("session_id", FileListActivity.getSessionId(this.activity));
        // The path grows by the component name plus a slash; for example, /docs/ and photos give
        // /docs/photos/.
        intent.putExtra("path", FileListActivity.getCurrentPath(this.activity) + component.getComponentName() + '/');
        this.activity.startActivity(intent);
        new FileListLoadTask(this.activity).execute(new String[0]);
    }

    @Override
    public void onComponentClickAt(Component component, int index) {
        Intent i = new Intent(this.activity, NASFileInfoActivity.class);
        i.putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, FileListActivity.getCurrentComponent(this.activity));
        i.putExtra(NASFileInfoActivity.EXTRA_COMPONENT, component);
        i.putExtra(NASFileInfoActivity.EXTRA_IS_FROM_FAVORITE, false);
        i.putExtra(NASFileInfoActivity.EXTRA_ORDER, FileListActivity.getSortOrder(this.activity));
        i.putExtra("xmpp_account", FileListActivity.getXmppAccount(this.activity));
        i.putExtra(NASFileInfoActivity.EXTRA_INDEX, index);
        // Request code 1000 lets the activity's result handler identify replies from the detail
        // screen.
        this.activity.startActivityForResult(i, 1000);
        new FileListLoadTask(this.activity).execute(new String[0]);
    }
}
