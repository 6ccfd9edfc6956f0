/*
 * Starts folder creation when the add dialog is confirmed. It reads the current folder's children
 * from the local database, keeps only the folders among them, and hands that list together with
 * the typed name to CreateFolderTask, which runs in the background.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

public class CreateFolderClickListener implements DialogInterface.OnClickListener {
    final FileListActivity activity;
    final View view;

    public CreateFolderClickListener(FileListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Children are selected by both parent id and device id, and the current component must be
        // set before the dialog can be confirmed.
        ArrayList<Component> components = FileListActivity.getDbHelper(this.activity).getChildComponents(FileListActivity.getCurrentComponent(this.activity).getId(), FileListActivity.getCurrentComponent(this.activity).getDeviceID());

        ArrayList currentFolders = FileListActivity.filterFolders(this.activity, components);
        String newName = ((EditText) this.view.findViewById(R.id.component_name_edit)).getText().toString();

        CreateFolderTask task = new CreateFolderTask(this.activity, newName, currentFolders);
        task.execute(new String[0]);
    }
}
