/*
 * Pager adapter whose pages are zoomable image views built by the activity, one per file, with the
 * page count read from the activity on each call.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ortiz.touch.TouchImageView;
import com.telvetor.zdrive.NASFileInfoActivity;

public class NasImagePagerAdapter extends PagerAdapter {
    final NASFileInfoActivity activity;

    private NasImagePagerAdapter(NASFileInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public NasImagePagerAdapter(NASFileInfoActivity activity, FileInfoLoadRunnable fileInfoLoadRunnable) {
        this(activity);
    }

    @Override
    public int getCount() {
        return NASFileInfoActivity.getFileCountStatic(activity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a view to
        // its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in createPageView, so the container's children stay matched to
        // live pages.
        container.removeView((View) object);
    }

    public View createPageView(ViewGroup container, int position) {
        Log.d(NASFileInfoActivity.getLogTag(), "instantiateItem");
        TouchImageView imageView = NASFileInfoActivity.createImageView(activity, container, position);
        // Each page fills the container in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
