/*
 * Names one WebDAV location to list; JobFactory turns it into a ListJob.
 */
package unnamed;

public class ListRequest extends TransferArgs {

    public final WebDavLocation urlSource;

    public ListRequest(WebDavLocation urlSource) {
        this.urlSource = urlSource;
    }

}
