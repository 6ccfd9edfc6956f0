package unnamed;

public class DisplayOptionsFactory
{

  public static DisplayOptions buildSizedOptions(int sizeLimitPx, Object extra)
  {
    return new DisplayOptionsBuilder()


        .sizeLimit(sizeLimitPx)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .extra(extra)
        .build();
  }

  public static DisplayOptions buildOptions(Object extra)
  {
    // The default size limit is 800 pixels.
    return buildSizedOptions(800, extra);
  }

  /**
   * Unlike the sized options, these set no size limit, skip the disk cache, read EXIF and set a
   * placeholder drawable.
   */
  public static DisplayOptions buildPlaceholderOptions(Object extra)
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
