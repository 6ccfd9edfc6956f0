// Stand-in for com.ortiz.touch.ExtendedViewPager (from the TouchImageView project, served by no
// registry): a ViewPager that lets a zoomed TouchImageView scroll before the pager swipes. Here it
// is a plain ViewPager.
package com.ortiz.touch;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
