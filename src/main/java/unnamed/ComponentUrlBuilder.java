/*
 * Builds a full URL for a component by prefixing the server's base URL to its percent-encoded
 * WebDAV path, with slashes kept literal.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.db.model.Component;

public class ComponentUrlBuilder {
    private static final String tag = ComponentUrlBuilder.class.getSimpleName();

    public static String buildEncodedUrl(NasServer server, Component component, boolean includeIp) {
    	String url = "";
    	// A null component gives an empty string rather than an exception.
    	if(component==null){
    		return url;
    	}
        try {
            Log.d(tag, "path to encode:" + component.getWebDAVPath());
            // Encoded "%2F" is turned back into "/" so path separators survive; if anything here
            // throws, url stays "".
            url = server.buildUrl(includeIp) + UrlEncoder.encode(component.getWebDAVPath()).replace("%2F", "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
