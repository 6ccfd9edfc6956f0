/*
 * List adapter showing one row per storage volume from two parallel lists of size strings, total
 * and used, indexed by row position. Each row gets a numbered title, a used-over-total size text
 * formatted by the activity, and a progress bar set from their ratio. The row at the last index of
 * the used list gets a special icon; every other row has its icon cleared.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.StorageInfoActivity;

import java.util.ArrayList;

public class StorageInfoAdapter extends BaseAdapter {
   final StorageInfoActivity activity;
   private ArrayList<String> usedSizes = new ArrayList();
   private final LayoutInflater inflater;
   private ArrayList<String> totalSizes = new ArrayList();

   /**
    * Both lists must hold the same number of whole-number strings, because the row count comes
    * from totalSizes alone while getView also indexes usedSizes.
    */
   public StorageInfoAdapter(StorageInfoActivity activity, ArrayList totalSizes, ArrayList usedSizes) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(activity);
      this.totalSizes = totalSizes;
      this.usedSizes = usedSizes;
   }

   @Override
   public int getCount() {
      return this.totalSizes.size();
   }

   @Override
   public Object getItem(int position) {
      return this.totalSizes.get(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      View view;
      if(convertView == null) {
         // Inflated without a parent, so layout parameters on the row's root element are not
         // applied.
         view = this.inflater.inflate(R.layout.storage_info_row, (ViewGroup)null);
      } else {
         view = convertView;
      }

      // A new holder is built on every call, so child views are looked up again even for recycled
      // rows.
      StorageItemViewHolder holder = new StorageItemViewHolder(this, view);        
      // Titles count from 1, so position 0 shows volume 1.
      String title = String.format(this.activity.getString(R.string.storage_volume_title), new Object[]{String.valueOf(position + 1)});
      holder.titleView.setText(title);
      if(position == this.usedSizes.size() - 1) {
         holder.iconView.setBackgroundResource(R.drawable.icon_storage_volume_last);
      } else {
         // The icon is reset to none because a recycled row may still carry the last-volume icon.
         holder.iconView.setBackgroundResource(0);
      }

      StringBuilder sizeBuilder = (new StringBuilder()).append(this.activity.formatSize(Float.valueOf(this.usedSizes.get(position)).floatValue())).append(" / ");
      String totalText = this.activity.formatSize(Float.valueOf(this.totalSizes.get(position)).floatValue());
      String sizeText = sizeBuilder.append(totalText).toString();
      holder.sizeView.setText(sizeText);
      String used = this.usedSizes.get(position);
      // Progress is in hundredths of a percent, so used 25 and total 100 give 2500. Both must be
      // whole-number strings and total must be non-zero; the product is a long, so sizes of
      // hundreds of terabytes fit.
      long scaledUsed = Long.parseLong(used) * 10000;
      String total = this.totalSizes.get(position);
      int progress = (int)(scaledUsed / Long.parseLong(total));
      holder.progressBar.setProgress(progress);
      return view;      
   }  
}
