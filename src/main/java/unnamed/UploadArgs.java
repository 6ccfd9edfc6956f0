package unnamed;

/**
 * Pairs the local source Uri with the WebDAV destination. WebDavUploadTask reads both and uses the
 * target's name as its job name.
 */
public class UploadArgs extends TransferArgs {
	public final LocalUri localFile;
	public final WebDavLocation remoteTarget;

	public UploadArgs(LocalUri localFile, WebDavLocation remoteTarget) {
		this.localFile = localFile;
		this.remoteTarget = remoteTarget;
	}
}
