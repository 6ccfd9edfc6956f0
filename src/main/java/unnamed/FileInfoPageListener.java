/*
 * Keeps the file info screen in step with its pager. When a page is selected, it records the
 * index, switches the current component to the one at that index, then refreshes the toolbar, info
 * text and favorite state in that order.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.telvetor.zdrive.NASFileInfoActivity;

public class FileInfoPageListener
  implements ViewPager.OnPageChangeListener
{
  final NASFileInfoActivity activity;
  
  public FileInfoPageListener(NASFileInfoActivity paramNASFileInfoActivity)
  {
    this.activity = paramNASFileInfoActivity;
  }
  
  public void onPageSelected(int paramInt)
  {
    NASFileInfoActivity.setCurrentPage(this.activity, paramInt);
    // Set before the toolbar, text and favorite refreshes that follow.
    NASFileInfoActivity.setComponent(this.activity, NASFileInfoActivity.getComponentAt(this.activity, paramInt));
    NASFileInfoActivity.setupToolbarStatic(this.activity);
    NASFileInfoActivity.updateInfoTextStatic(this.activity);
    NASFileInfoActivity.refreshFavoriteStatic(this.activity);
    // The loading indicator is shown only while the page's load state is START or IDLE; other
    // states leave the view as it is.
    if ((LoadState.START == NASFileInfoActivity.getLoadStates(this.activity)[paramInt]) || (LoadState.IDLE == NASFileInfoActivity.getLoadStates(this.activity)[paramInt])) {
      NASFileInfoActivity.showLoadingStatic(this.activity);
    }
  }
  
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  public void onPageScrollStateChanged(int paramInt) {}
}
