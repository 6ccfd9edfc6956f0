/*
 * Immutable pair of WebDAV locations that JobFactory turns into a CopyJob; the target's name picks
 * the device.
 */
package unnamed;

public class CopyRequest extends TransferArgs {

    public final WebDavLocation source;

    public final WebDavLocation target;

    public CopyRequest(WebDavLocation source, WebDavLocation target) {
        this.source = source;
        this.target = target;
    }

}
