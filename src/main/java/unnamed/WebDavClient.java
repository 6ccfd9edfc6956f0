/*
 * WebDAV client tied to one NAS server's secure URL. It turns server-relative paths into full URLs
 * and then hands directory creation and existence checks to the base class.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public class WebDavClient extends WebDavClientBase {
    private final static String TAG = WebDavClient.class.getSimpleName();

    private final String baseUrl;

    public WebDavClient(NasServer nasServer, String account, String password) {
        super(account, password);
        baseUrl = nasServer.getSecureUrl();
    }

    @Override
    public void createDirectory(String resourcePath)
            throws IOException {
        final String encodedResourcePath = UrlEncoder.encode(resourcePath);
        // After encoding, each "%2F" is turned back into "/" so path separators survive while
        // other characters in the segments stay encoded. The result is appended to baseUrl as it
        // is.
        final String destinationUrl = baseUrl + encodedResourcePath.replace("%2F", "/");
        Log.d(TAG, "=====createDirectory=====");
        Log.d(TAG, "destinationUrl = " + destinationUrl);
        super.createDirectory(destinationUrl);
    }

    public boolean checkFileExistence(String fileUrl)
            throws IOException {
        String encodedFileUrl = UrlEncoder.encode(fileUrl);
        final String destinationUrl = baseUrl + encodedFileUrl.replace("%2F", "/");
        Log.d(TAG, "=====checkFileExistence=====");
        Log.d(TAG, "destinationUrl = " + destinationUrl);
        return exists(destinationUrl);
    }
}
