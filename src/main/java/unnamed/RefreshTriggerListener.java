package unnamed;

import com.telvetor.zdrive.FileListActivity;

public class RefreshTriggerListener implements acp {
    final FileListActivity activity;

    public RefreshTriggerListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Each call starts a new RefreshListTask.
        new RefreshListTask(this.activity).execute(new String[0]);
    }
}
