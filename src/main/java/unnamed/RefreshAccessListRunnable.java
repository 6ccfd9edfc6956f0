/*
 * Run on the UI thread after a successful permission change. It refreshes the activity's can-view
 * list, then its can-edit list, then its empty view.
 */
package unnamed;

import com.telvetor.zdrive.WhoCanAccessActivity;

class RefreshAccessListRunnable implements Runnable
{
    final SetPermissionListener listener;

    RefreshAccessListRunnable(SetPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WhoCanAccessActivity.refreshCanViewList(this.listener.owner.activity);
        WhoCanAccessActivity.refreshCanEditList(this.listener.owner.activity);
        WhoCanAccessActivity.refreshEmptyView(this.listener.owner.activity);
    }
}
