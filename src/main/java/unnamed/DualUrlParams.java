package unnamed;

/**
 * Source and destination for DualUrlRequest; public fields set after construction.
 */
public class DualUrlParams extends TransferOptions {

	public WebDavLocation source;
	public WebDavLocation destination;
}
