/*
 * Handles confirmation of the name dialog for the current component. It stores the typed name in
 * the activity and rejects an empty name with a message suited to the kind of component. It then
 * runs the activity's name check and shows the message that matches the result. Only when the
 * check passes does it start a background task that takes the component from its old name or
 * WebDAV path to the new one.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;

public class NewFolderConfirmListener implements DialogInterface.OnClickListener {
    final FileListActivity activity;
    final View view;

    public NewFolderConfirmListener(FileListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText nameEditText = (EditText) this.view.findViewById(R.id.component_name_edit);
        // The empty check below reads the name back from the activity, and the same stored value
        // is passed to checkNewName.
        FileListActivity.setNewName(this.activity, nameEditText.getText().toString());
        String fileName;
        // Share points are tested before folders, so a share point that is also a folder gets the
        // share-specific message.
        if (FileListActivity.getNewName(this.activity).length() == 0) {
            if (FileListActivity.getCurrentComponent(this.activity).isSharePoint()) {
                FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.RC_FOLDER_NAME_EMPTY));
            } else if (FileListActivity.getCurrentComponent(this.activity).isFolder()) {
                FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.empty_folder_name));
            } else {
                FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.empty_file_name));
            }
        } else {
            // Each rejection shows a toast and starts no task.
            switch (FileListActivity.checkNewName(this.activity, FileListActivity.getNewName(this.activity))) {
                case NAME_TAKEN:
                    FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.folder_taken));
                    break;
                case FORMAT_INVALID:
                    FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.file_format_invalid));
                    break;
                case SPACE_INVALID:
                    FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.starting_or_ending_space_is_not_allowed));
                    break;
                case INVALID_NAME:
                    FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.webdav_error_folder_name_invalid));
                    break;
                case CREATE_FAILED:
                    FileListActivity.showToastMessage(this.activity, this.activity.getResources().getString(R.string.errorsave));
                    break;
                // Any result not listed above, including a passing check, reaches this branch and
                // starts the change.
                default:
                    fileName = nameEditText.getText().toString();
                    String oldName = FileListActivity.getCurrentComponent(this.activity).getComponentName();
                    String oldPath = FileListActivity.getCurrentComponent(this.activity).getWebDAVPath();
                    // The activity derives the new WebDAV path from the old path and the new name.
                    String newName = FileListActivity.resolveSiblingPath(this.activity, oldPath, fileName);
                    // A share root passes its old and new names to RenameShareTask; any other
                    // component passes its old and new paths to FileTransferTask.
                    if (FileListActivity.getCurrentComponent(this.activity).isSharePointRoot()) {
                        new RenameShareTask(this.activity, oldName, fileName).execute(new String[0]);
                    } else {
                        new FileTransferTask(this.activity, oldPath, newName).execute(new Void[0]);
                    }
                    break;
            }
        }
    }
}
