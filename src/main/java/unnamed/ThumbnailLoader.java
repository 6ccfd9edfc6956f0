package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads list thumbnails through Universal Image Loader's shared instance, configured with
 * ImageLoaderConfig the first time it is used.
 */
public class ThumbnailLoader {
    private static final ThumbnailLoader instance = new ThumbnailLoader();

    public static ThumbnailLoader getInstance() {
        return instance;
    }

    public void load(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (this) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfig.build(imageView.getContext().getApplicationContext()));
            }
        }
        loader.displayImage(uri, imageView, options, listener);
    }

    /** Stops a load still under way for a recycled row's view, so it can't overwrite the new icon. */
    public void cancel(ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.cancelDisplayTask(imageView);
        }
    }
}
