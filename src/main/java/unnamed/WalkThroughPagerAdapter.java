package unnamed;

import android.support.v4.app.Fragment;

public class WalkThroughPagerAdapter extends FragmentPagerBase implements PagerDataSource {
   private final int pageCount;

   public WalkThroughPagerAdapter(FragmentManagerBase fragmentManager) {
      super(fragmentManager);
      // Three pages, matching the three-entry arrays in WalkThroughFragment.
      this.pageCount = 3;
   }

   @Override
   public Fragment createFragment(int position) {
      return WalkThroughFragment.newInstance(position);
   }

   @Override
   public int getCount() {
      return this.pageCount;
   }

   @Override
   public int getIconResId(int position) {
      // Every page uses the same icon.
      return 2130837946;
   }
}
