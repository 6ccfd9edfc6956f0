/*
 * Image loader listener that keeps one slot of the activity's load-state array current and adjusts
 * the target view. Start marks the slot START and disables the view; completion or failure hides
 * the loading status only while the slot is still START, then records COMPLETE or FAIL.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.telvetor.zdrive.NASFileInfoActivity;

public class NasImageLoadListener implements ImageLoadingListener {
    final NASFileInfoActivity activity;
    /**
     * Index into the activity's load-state array; it must be below the array's length, or each
     * callback throws.
     */
    final int position;

    public NasImageLoadListener(NASFileInfoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        NASFileInfoActivity.getLoadStates(activity)[position] = LoadState.START;

        ImageView iv = (ImageView) view;
        iv.setEnabled(false);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Because of the START check, only the first completion or failure after a start hides the
        // loading status; a later callback for the same slot skips that step.
        if (NASFileInfoActivity.getLoadStates(activity)[position] == LoadState.START) {
            NASFileInfoActivity.hideLoadingStatic(activity);
            NASFileInfoActivity.getLoadStates(activity)[position] = LoadState.COMPLETE;
        }

        ImageView iv = (ImageView) view;
        iv.setEnabled(true);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (NASFileInfoActivity.getLoadStates(activity)[position] == LoadState.START) {
            NASFileInfoActivity.hideLoadingStatic(activity);
            NASFileInfoActivity.getLoadStates(activity)[position] = LoadState.FAIL;
        }
    }
}
