package unnamed;

import android.net.Uri;

/**
 * Percent-encodes text for a URL path in UTF-8. A space becomes "%20" and "/" becomes "%2F", so
 * callers that want the separators back replace "%2F" with "/".
 */
public class UrlEncoder {

    public static String encode(String text) {
        return Uri.encode(text);
    }
}
