/*
 * Transfer options naming the single WebDAV location that a PlainUrlRequest deletes.
 */
package unnamed;

public class PlainUrlParams extends TransferOptions {

	public WebDavLocation url;
}
