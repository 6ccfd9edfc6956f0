/*
 * Reloads the activity's share points from the local database, then starts the follow-up loads.
 * onPreExecute shows a progress dialog kept in the activity's delete-dialog slot. doInBackground
 * queries the database in the order chosen by the sort buttons. onPostExecute hands the rows to
 * the activity, clears its refresh-task reference and launches the list and capacity tasks. The
 * result value carries nothing; the rows travel through the sharePoints field.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.ArrayList;

public class LoadSharePointsTask extends AsyncTask {
    public LoadSharePointsTask(final SharePointListActivity activity) {
        super();
        // Starts empty, so a run cancelled before the query still leaves a non-null list.
        this.sharePoints = new ArrayList<SharePoint>();
        this.activity = activity;
    }

    protected Boolean querySharePoints(final String... params) {
        if (!this.isCancelled()) {
            Log.d(SharePointListActivity.openMainKeepLogin(),
                    "order=" + SharePointListActivity.getSortOrder(this.activity));
            // Reads the in-memory sort order set by the sort click listeners; each order maps to
            // its own DbHelper query for this device's id.
            switch (SharePointListActivity.getSortOrder(this.activity)) {
                case ComponentOrderType_A_TO_Z: {
                    this.sharePoints = SharePointListActivity.getDbHelper(this.activity).getSharePointsNewFirst(
                            this.activity.deviceId);
                    break;
                }
                case ComponentOrderType_Z_TO_A: {
                    this.sharePoints = SharePointListActivity.getDbHelper(this.activity).getSharePointsOldFirst(
                            this.activity.deviceId);
                    break;
                }
                case ComponentOrderType_OLDEST_FIRST: {
                    this.sharePoints = SharePointListActivity.getDbHelper(this.activity).getSharePointsByLastUpdated(
                            this.activity.deviceId);
                    break;
                }
                // Any other order uses the same query as A_TO_Z.
                default: {
                    this.sharePoints = SharePointListActivity.getDbHelper(this.activity).getSharePointsNewFirst(
                            this.activity.deviceId);
                    break;
                }
            }
        }
        // Always null; handleResult does not use it.
        return null;
    }

    protected void handleResult(final Boolean result) {
        super.onPostExecute((Object) result);
        // Dismissed without a null check, relying on onPreExecute having created it; if the
        // activity was finishing then, it is still finishing now and this step is skipped too.
        if (!this.activity.isFinishing()) {
            SharePointListActivity.getDeleteDialog(this.activity).dismiss();
        }
        if (!this.isCancelled()) {
            // The old pending list is emptied before the reference is swapped for the freshly
            // queried one.
            SharePointListActivity.getPendingSharePoints(this.activity).clear();
            SharePointListActivity.setPendingSharePoints(this.activity, this.sharePoints);
            // Drops the activity's reference to this task once its result has been applied.
            SharePointListActivity.setRefreshTask(this.activity, (LoadSharePointsTask) null);
            Log.d(SharePointListActivity.openMainKeepLogin(), "sharePointItemsTemp.size()=" + SharePointListActivity.getPendingSharePoints(this.activity).size());
            // An empty database result starts a ShareListLoadTask, otherwise a
            // ShareListRefreshTask; both branches also start a SharePointListCapacityTask.
            if (SharePointListActivity.getPendingSharePoints(this.activity).size() == 0) {
                new ShareListLoadTask(this.activity).execute(new String[0]);
                new SharePointListCapacityTask(this.activity).execute(new String[0]);
            } else {
                new ShareListRefreshTask(this.activity).execute(new String[0]);
                new SharePointListCapacityTask(this.activity).execute(new String[0]);
            }
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return querySharePoints((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once and reused on later runs.
        if (!this.activity.isFinishing()) {
            if (SharePointListActivity.getDeleteDialog(this.activity) == null) {
                SharePointListActivity.setDeleteDialog(this.activity, BaseActivity.createProgressDialog(this.activity));
            }
            SharePointListActivity.getDeleteDialog(this.activity).show();
        }
    }

    final SharePointListActivity activity;
    private ArrayList<SharePoint> sharePoints;
}
