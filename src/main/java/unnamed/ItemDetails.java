/*
 * Mutable record of one item's name, path, MIME type, thumbnail URL and created and modified
 * times, all kept as plain strings. Every field starts as an empty string, so getters return null
 * only after a setter was given null. No setter parses, checks or converts its input, the times
 * included.
 */
package unnamed;

/**
 * Item詳細資訊
 */

public class ItemDetails {

    private String name = "";

    private String path = "";

    private String mimeType = "";

    private String thumbnailUrl = "";

    private String createdTime = "";

    private String modifiedTime = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }


}
