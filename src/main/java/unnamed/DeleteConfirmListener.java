/*
 * Deletes the activity's favorite entry from the database once the user confirms, then closes the
 * screen with a result.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.FileListActivity;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileListActivity activity;

    public DeleteConfirmListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileListActivity.getDbHelper(this.activity).deleteFavorite(FileListActivity.getFavoriteItem(this.activity));
        // -1 is Activity.RESULT_OK, which tells the caller that the favorite was removed.
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
