/*
 * Transfer options carrying the single WebDAV location that an EncodedUrlRequest acts on.
 */
package unnamed;

public class UrlParams extends TransferOptions {

	public final WebDavLocation url;

	public UrlParams(WebDavLocation url) {
		this.url = url;
	}
}
