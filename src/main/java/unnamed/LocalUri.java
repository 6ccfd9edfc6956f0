/*
 * Holds the Uri of an upload's local source file.
 */
package unnamed;

import android.net.Uri;

public class LocalUri {
	public final Uri uri;

	public LocalUri(Uri uri) {
		this.uri = uri;
	}
}
