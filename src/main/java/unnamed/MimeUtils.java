/*
 * Looks up the MIME type for a path's last extension through Android's MimeTypeMap, returning ""
 * when there is no dot or no known type.
 */
package unnamed;

import android.webkit.MimeTypeMap;

public class MimeUtils
{

  public static String getMimeType(String path)
  {
    String type = "";

    if (path != null && path.contains("."))
    {
      String extension = path.substring(path.lastIndexOf(".")).toLowerCase();
      extension = MimeTypeMap.getFileExtensionFromUrl(extension);
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      if (type == null)
      {
        type = "";
      }
    }

    return type;
  }
}
