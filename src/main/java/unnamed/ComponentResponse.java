package unnamed;

import java.util.Date;

/**
 * One entry of a WebDAV listing (a PROPFIND response element). The path is decoded and absolute,
 * and a folder's path ends with "/", e.g. "/webdav/Photo Backup/a@b.c/".
 */
public class ComponentResponse {

    private final String path;

    private final String name;

    private final boolean folder;

    private final long size;

    private final Date modified;

    private final String contentType;

    ComponentResponse(String path, String name, boolean folder, long size, Date modified, String contentType) {
        this.path = path;
        this.name = name;
        this.folder = folder;
        this.size = size;
        this.modified = modified;
        this.contentType = contentType;
    }

    public String getPath() {
        return path;
    }

    /**
     * The display name, or else the last segment of the path.
     */
    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }

    /**
     * Bytes from getcontentlength; 0 for a folder or when the server sent none.
     */
    public long getSize() {
        return size;
    }

    /**
     * From getlastmodified; null when the server sent none or it could not be read.
     */
    public Date getModified() {
        return modified;
    }

    /**
     * From getcontenttype; null when the server sent none.
     */
    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return path;
    }
}
