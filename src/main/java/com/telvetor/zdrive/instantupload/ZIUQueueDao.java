/*
 * greenDAO mapping between UploadQueueItem and the instant_upload_queues table with eight columns.
 * Column position is the shared key: the Property ordinals, the table definition, bindValues'
 * 1-based parameters and readEntity's offset+n reads all use the same order from id through
 * createdDate. A unique index on file location, creation date and size stops the same file being
 * queued twice. Writes go through bindValues, reads through readEntity, and updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package com.telvetor.zdrive.instantupload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.UploadQueueItem;
import unnamed.ZIUDaoSession;

/**
 * DAO for table instant_upload_queues.
 */
public class ZIUQueueDao extends AbstractDao<UploadQueueItem, Long> {

    public static final String TABLENAME = "instant_upload_queues";

    /**
     * Properties of entity UploadQueueItem.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * id is the key, stored as "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property fileLocation = new Property(1, String.class, "fileLocation", false, "file_location");
        /**
         * Dates are stored as epoch milliseconds in an INTEGER column.
         */
        public final static Property fileCreationDate = new Property(2, Date.class, "fileCreationDate", false, "file_creation_date");
        public final static Property fileSize = new Property(3, Long.class, "fileSize", false, "file_size");
        public final static Property mediaType = new Property(4, Integer.class, "mediaType", false, "media_type");
        public final static Property jobStatus = new Property(5, Integer.class, "jobStatus", false, "job_status");
        public final static Property lastModifiedDate = new Property(6, Long.class, "lastModifiedDate", false, "last_modified_date");
        public final static Property createdDate = new Property(7, Long.class, "createdDate", false, "created_date");
    }

    public ZIUQueueDao(DaoConfig config, ZIUDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true both the table and the index get "IF NOT EXISTS "; with false,
        // creating either again throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"instant_upload_queues\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0: id
                "\"file_location\" TEXT NOT NULL," + // 1: fileLocation
                "\"file_creation_date\" INTEGER NOT NULL," + // 2: fileCreationDate
                "\"file_size\" INTEGER NOT NULL," + // 3: fileSize
                "\"media_type\" INTEGER NOT NULL," + // 4: mediaType
                "\"job_status\" INTEGER NOT NULL," + // 5: jobStatus
                "\"last_modified_date\" INTEGER NOT NULL," + // 6: lastModifiedDate
                "\"created_date\" INTEGER NOT NULL);"); // 7: createdDate
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ZIUQUEUE_FILE_LOCATION_FILE_CREATION_DATE_FILE_SIZE " +
                "ON instant_upload_queues" +
                " (\"file_location\",\"file_creation_date\",\"file_size\");");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadQueueItem entity) {
        // Clearing first stops values from an earlier entity staying bound when a field of this
        // one is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null field leaves its parameter unbound, i.e. SQL NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fileLocation = entity.getPath();
        if (fileLocation != null) {
            stmt.bindString(2, fileLocation);
        }

        java.util.Date fileCreationDate = entity.getDate();
        if (fileCreationDate != null) {
            // Stored as milliseconds, matching new Date(long) in readEntity.
            stmt.bindLong(3, fileCreationDate.getTime());
        }

        Long fileSize = entity.getSize();
        if (fileSize != null) {
            stmt.bindLong(4, fileSize);
        }

        Integer mediaType = entity.getType();
        if (mediaType != null) {
            stmt.bindLong(5, mediaType.intValue());
        }

        Integer jobStatus = entity.getStatus();
        if (jobStatus != null) {
            stmt.bindLong(6, jobStatus.intValue());
        }

        Long lastModifiedDate = entity.getModifiedTime();
        if (lastModifiedDate != null) {
            stmt.bindLong(7, lastModifiedDate);
        }

        Long createdDate = entity.getAddedTime();
        if (createdDate != null) {
            stmt.bindLong(8, createdDate);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UploadQueueItem entity) {
        // Same bindings as the SQLiteStatement form, through greenDAO's statement wrapper.
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets these columns start anywhere in a wider cursor, such as one from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadQueueItem readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so each offset+n feeds the field of
        // column n.
        UploadQueueItem entity = new UploadQueueItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileLocation
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // fileCreationDate
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // fileSize
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mediaType
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // jobStatus
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastModifiedDate
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // createdDate
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UploadQueueItem entity, int offset) {
        // Refreshes an entity already in memory from its row, with the same offsets as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        // Columns 3 to 7 are read without the null check used above; the schema declares them NOT
        // NULL.
        entity.setSize(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setModifiedTime(cursor.getLong(offset + 6));
        entity.setAddedTime(cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(UploadQueueItem entity, long rowId) {
        // Writing the row id back lets later updates and deletes of this entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadQueueItem entity) {
        if (entity != null) {
            // A null entity yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(UploadQueueItem entity) {
        // An entity with a null id counts as not yet stored; greenDAO's save uses this to choose
        // insert or update.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh entities it has already loaded.
        return true;
    }

}
