/*
 * Reports the free bytes on the volume holding the app's storage path. The directory is created
 * first so StatFs has an existing path to query.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

public class StorageUtils
{
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) @SuppressWarnings("deprecation")
  public static long getAvailableBytes()
  {
    long available = 0l;
    ensureDirectory(AppConfig.storagePath);
    StatFs stat = new StatFs(AppConfig.storagePath);
    int apiLevel18 = 18;
    if (apiLevel18 <= Build.VERSION.SDK_INT)
    {
      available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    } else
    {
      // The cast to long comes before the multiply, so large volumes do not overflow int, for
      // example 1,000,000 blocks of 4096 bytes.
      available = (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
    return available;
  }

  private static void ensureDirectory(String path)
  {
    File pathFile = new File(path);
    if (!pathFile.exists()) pathFile.mkdirs();
  }
}
