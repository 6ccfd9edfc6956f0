package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * The app's names for Universal Image Loader's DisplayImageOptions.Builder. sizeLimit has no UIL
 * option of its own: it scales a decoded bitmap down so that its longer side is at most that many
 * pixels.
 */
public class DisplayOptionsBuilder {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public DisplayOptionsBuilder sizeLimit(final int sizeLimitPx) {
        builder.preProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (longer <= sizeLimitPx) {
                    return bitmap;
                }
                float factor = sizeLimitPx / (float) longer;
                int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
                int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                return scaled;
            }
        });
        return this;
    }

    public DisplayOptionsBuilder cacheInMemory(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public DisplayOptionsBuilder cacheOnDisk(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** The object handed to the image downloader with each request, e.g. the auth headers. */
    public DisplayOptionsBuilder extra(Object extra) {
        builder.extraForDownloader(extra);
        return this;
    }

    public DisplayOptionsBuilder scaleType(ImageScaleType scaleType) {
        builder.imageScaleType(scaleType);
        return this;
    }

    public DisplayOptionsBuilder considerExif(boolean considerExif) {
        builder.considerExifParams(considerExif);
        return this;
    }

    /** Drawable shown while the image loads. */
    public DisplayOptionsBuilder placeholder(int drawableRes) {
        builder.showImageOnLoading(drawableRes);
        return this;
    }

    public DisplayImageOptions build() {
        return builder.build();
    }
}
