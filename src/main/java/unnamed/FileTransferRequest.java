package unnamed;

/**
 * Source and destination for DualUrlRequest, which moves (or renames) source to destination.
 */
public class FileTransferRequest extends TransferOptions {

	public WebDavLocation source;
	public WebDavLocation destination;

	public FileTransferRequest(WebDavLocation source, WebDavLocation destination) {
		this.source = source;
		this.destination = destination;
	}
}
