// Stand-in for com.ortiz.touch.TouchImageView (TouchImageView by Mike Ortiz, served by no
// registry): a zoomable ImageView. Here it is a plain ImageView, so it shows the image it is given.
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
