/*
 * Dialog click handler whose onClick is empty; the UploadListActivity reference it keeps is never
 * read, so a click runs none of its own code.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

/**
 * {@link UploadNoopClickListener} is a {@link DialogInterface.OnClickListener} that does nothing.
 */
public class UploadNoopClickListener implements DialogInterface.OnClickListener {

  final UploadListActivity activity;

  public UploadNoopClickListener(UploadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {

  }
}
