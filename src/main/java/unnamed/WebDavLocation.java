/*
 * Names a WebDAV destination and its path. The constructor rejects any path that does not begin
 * with a slash.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class WebDavLocation {
	public final String name;
	public final String path;

	public WebDavLocation(String name, String path) {
		// A null path throws NullPointerException here rather than the IllegalArgumentException.
		if (!path.startsWith("/")) {
			throw new IllegalArgumentException(
					"Path must start with \'/\'. It should be something like \'/webdav/my_share_point/my_folder\'");
		} else {
			this.name = name;
			this.path = path;
		}
	}

	// Encoded path with its slashes left readable.
	public String getPath() throws UnsupportedEncodingException {
		return UrlEncoder.encode(this.path).replace("%2F", "/");
	}
}
