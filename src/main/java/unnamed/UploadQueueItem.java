/*
 * One upload queue row: file path, creation date, size, media type, status, and the times it was
 * added and last modified. UploadQueueManager stores and reloads it. A null id marks an item that
 * has no stored row, which is how a failed lookup is reported.
 */
package unnamed;

import java.util.Date;

public class UploadQueueItem {

    /**
     * Boxed so that it can be null for an item with no stored row.
     */
    private Long id;

    private String path = "";

    private Date date = new Date();

    private long size = 0L;

    /**
     * Default type when none is set; MediaScanner passes its MediaType value through addItem.
     */
    private int type = 9;

    private int status = UploadResultCode.READY.code;

    /**
     * Epoch milliseconds. UploadQueueManager sets both times on insert and refreshes this one on
     * each update, and the oldest value is served first among ready items.
     */
    private long modifiedTime;

    private long addedTime;


    public UploadQueueItem(Long id, String path, Date date, long size, int type,
                           int status, long modifiedTime, long addedTime) {
        this.id = id;
        this.path = path;
        this.date = date;
        this.size = size;
        this.type = type;
        this.status = status;
        this.modifiedTime = modifiedTime;
        this.addedTime = addedTime;
    }

    public UploadQueueItem() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setters are public, because ZIUQueueDao (another package) refreshes an item from its row.
     */
    public void setType(int type) {

        this.type = type;

    }

    public void setSize(long size) {

        this.size = size;

    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {

        this.path = path;

    }

    public void setDate(Date date) {

        this.date = date;

    }

    public String getPath() {
        return this.path;
    }

    public void setStatus(int status) {

        this.status = status;

    }

    public void setModifiedTime(long modifiedTime) {

        this.modifiedTime = modifiedTime;

    }

    public Date getDate() {
        return this.date;
    }

    public void setAddedTime(long addedTime) {

        this.addedTime = addedTime;

    }

    public long getSize() {
        return this.size;
    }

    public int getType() {
        return this.type;
    }

    public int getStatus() {
        return this.status;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public long getAddedTime() {
        return this.addedTime;
    }


}
