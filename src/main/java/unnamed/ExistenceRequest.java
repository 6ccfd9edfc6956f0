/*
 * Names one WebDAV location to test for existence; JobFactory turns it into an ExistenceJob.
 */
package unnamed;

public class ExistenceRequest extends TransferArgs {

    public final WebDavLocation urlSource;

    public ExistenceRequest(WebDavLocation urlSource) {
        this.urlSource = urlSource;
    }

}
