/*
 * Builds image-loader display options. Sized options cache in memory and on disk under a pixel
 * size limit, and buildOptions uses 800 px. Placeholder options skip the disk cache, scale
 * exactly, honour EXIF and show a grey image drawable while loading.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telvetor.zdrive.R;

public class DisplayOptionsFactory
{

  public static DisplayImageOptions buildSizedOptions(int sizeLimitPx, Object extra)
  {
    return new DisplayOptionsBuilder()


        .sizeLimit(sizeLimitPx)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .extra(extra)
        .build();
  }

  public static DisplayImageOptions buildOptions(Object extra)
  {
    return buildSizedOptions(800, extra);
  }

  public static DisplayImageOptions buildPlaceholderOptions(Object extra)
  {
    return new DisplayOptionsBuilder()
        .cacheOnDisk(false)
        .scaleType(ImageScaleType.EXACTLY)
        .considerExif(true)
        .placeholder(R.drawable.ic_image_grey600_24dp)
        .extra(extra)
        .build();
  }

}
