/*
 * Fragment showing one page of a three-page walkthrough. newInstance sets its page index, and
 * onCreateView inflates the page layout and fills its image and title from the resource arrays at
 * that index. The index is saved in the instance state under a fixed key and restored in onCreate,
 * so a recreated fragment shows the same page.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetor.zdrive.R;

public final class WalkThroughFragment extends Fragment {
   /**
    * Both arrays are indexed by position, so position must be 0, 1 or 2.
    */
   private final int[] iconResIds = {R.drawable.walkthrough_image_1, R.drawable.walkthrough_image_2, R.drawable.walkthrough_image_3};
   private int position = 0;
   private final int[] titleResIds = {R.string.walkthrough_title_1, R.string.walkthrough_title_2, R.string.walkthrough_title_3};

   public static WalkThroughFragment newInstance(int position) {
      WalkThroughFragment fragment = new WalkThroughFragment();
      fragment.position = position;
      return fragment;
   }

   private void bindPage(ViewGroup page, int index) {
      // The page layout must have the image as child 0 and the title as child 1.
      TextView titleView = (TextView)page.getChildAt(1);
      String title = this.getResources().getString(this.titleResIds[index]);
      titleView.setText(title);
      ((ImageView)page.getChildAt(0)).setImageResource(this.iconResIds[index]);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A saved index replaces the field's default of 0, because the value set by newInstance is
      // not kept when the system recreates the fragment through its no-argument constructor.
      if(savedInstanceState != null && savedInstanceState.containsKey("WalkThroughFragment:Position")) {
         this.position = savedInstanceState.getInt("WalkThroughFragment:Position");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int layoutId = R.layout.walkthrough_page;
      boolean attachToRoot = false;
      // attachToRoot is false because the pager adds the returned view to its container itself.
      LinearLayout layout = (LinearLayout)inflater.inflate(layoutId, container, attachToRoot);
      int index = this.position;
      this.bindPage(layout, index);
      return layout;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      int index = this.position;
      outState.putInt("WalkThroughFragment:Position", index);
   }
}
