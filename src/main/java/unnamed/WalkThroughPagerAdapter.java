/*
 * Pager adapter for the walkthrough with a fixed three pages: each position gets a new
 * WalkThroughFragment for that index, and every page uses the same indicator icon.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvetor.zdrive.R;

public class WalkThroughPagerAdapter extends FragmentPagerAdapter implements PagerDataSource {
   private final int pageCount;

   public WalkThroughPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
      // Must match the three entries in WalkThroughFragment's arrays.
      this.pageCount = 3;
   }

   @Override
   public Fragment getItem(int position) {
      return WalkThroughFragment.newInstance(position);
   }

   @Override
   public int getCount() {
      return this.pageCount;
   }

   @Override
   public int getIconResId(int position) {
      return R.drawable.walkthrough_page_icon;
   }
}
