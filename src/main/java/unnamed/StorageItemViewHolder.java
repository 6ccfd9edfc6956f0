/*
 * Holds the title, icon, size text and progress bar views of one storage row, looked up by id from
 * the row view when the holder is built; the adapter fills them in getView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvetor.zdrive.R;

class StorageItemViewHolder  {
   final StorageInfoAdapter adapter;
   final TextView titleView;
   final ImageView iconView;
   final TextView sizeView;
   final ProgressBar progressBar;

   public StorageItemViewHolder (StorageInfoAdapter adapter, View view) {
      this.adapter = adapter;
      this.titleView = (TextView)view.findViewById(R.id.storage_row_title);
      this.iconView = (ImageView)view.findViewById(R.id.storage_row_icon);
      this.sizeView = (TextView)view.findViewById(R.id.storage_row_size);
      this.progressBar = (ProgressBar)view.findViewById(R.id.storage_row_progress);
   }
}
