package com.telvetor.zdrive.instantupload;

import java.util.Date;

import unnamed.Property;

/**
 * Properties of entity UploadQueueItem.
 */
public class ZIUQueueDao$Properties {
    /**
     * Ordinals 0 to 7 must match the column order in createTable and the cursor offsets in the
     * DAO. The boolean is true only for id, which maps to _id.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property fileLocation = new Property(1, String.class, "fileLocation", false, "file_location");
    /**
     * This is a Date in the entity but an INTEGER of milliseconds in the table.
     */
    public final static Property fileCreationDate = new Property(2, Date.class, "fileCreationDate", false, "file_creation_date");
    public final static Property fileSize = new Property(3, Long.class, "fileSize", false, "file_size");
    public final static Property mediaType = new Property(4, Integer.class, "mediaType", false, "media_type");
    public final static Property jobStatus = new Property(5, Integer.class, "jobStatus", false, "job_status");
    public final static Property lastModifiedDate = new Property(6, Long.class, "lastModifiedDate", false, "last_modified_date");
    public final static Property createdDate = new Property(7, Long.class, "createdDate", false, "created_date");
}
