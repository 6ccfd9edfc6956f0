/*
 * Creates and opens the SQLite file NasStorage.db at schema version 3, with the tables NAS,
 * VOLUME, COMPONENT, SHAREPOINT, FAVORITE, UPLOADTASK, DOWNLOADTASK and INVITATIONLIST. A new file
 * gets every table in its version 3 form from onCreate. A file at version 1 or 2 reaches version 3
 * through onUpgrade, which adds the missing columns. Each writable open turns on foreign keys, so
 * the cascade and set-null rules written into the tables take effect.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DriveDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Modify VERSION if tables' schema changed
     */
    private final static int VERSION = 3;

    /**
     * SQLiteOpenHelper compares this name and version with the file on disk to choose between
     * onCreate and onUpgrade when the database is first opened.
     */
    public DriveDatabaseHelper(Context context) {
        super(context, "NasStorage.db", null, VERSION);
    }

    /**
     * onCreate runs only for a new file, so a column added here also needs an ALTER in onUpgrade
     * for existing files. With foreign keys on, deleting a NAS row removes its VOLUME, COMPONENT
     * and SHAREPOINT rows; FAVORITE, UPLOADTASK, DOWNLOADTASK and INVITATIONLIST declare no
     * foreign keys and keep their rows.
     */
    private void createTables(SQLiteDatabase db){
        db.execSQL("CREATE TABLE NAS (deviceID TEXT PRIMARY KEY NOT NULL, ipAddress TEXT, nasName TEXT, macAddress TEXT, xmppAccount TEXT, model TEXT,  firmwareVer TEXT, lastUpdatedTime DATETIME, isUpdated INTEGER DEFAULT 0, isSharePointFetched INTEGER DEFAULT 0, isConnectionFine INTEGER, isOwner INTEGER, isCheckingRevisionFinished INTEGER DEFAULT 0, isGettingSharepointFinished INTEGER DEFAULT 0, nasStatus INTEGER DEFAULT -1)");
        db.execSQL("CREATE TABLE VOLUME (_id INTEGER PRIMARY KEY AUTOINCREMENT, mountPoint TEXT NOT NULL, volumeName TEXT NOT NULL, totalCapacity REAL DEFAULT 0, usedCapacity REAL  DEFAULT 0, warning INTEGER  DEFAULT 0, deviceID TEXT NOT NULL, FOREIGN KEY(deviceID) REFERENCES NAS(deviceID) ON DELETE CASCADE)");
        // When a parent component is deleted, its children stay with parentID set to NULL, and the
        // same happens to sharePointID when the share point is deleted.
        db.execSQL("CREATE TABLE COMPONENT (_id INTEGER PRIMARY KEY AUTOINCREMENT, componentName TEXT NOT NULL, deviceID TEXT NOT NULL, isFolder INTEGER DEFAULT 0, isSharePoint INTEGER DEFAULT 0,isUpdated INTEGER DEFAULT 0, mimeType TEXT, lastUpdatedTime DATETIME NOT NULL, pathOnNAS TEXT NOT NULL,permission TEXT DEFAULT 'R', parentID integer DEFAULT NULL, sharePointID INTEGER DEFAULT NULL, size REAL DEFAULT 0, thumbnail BLOB, webDAVPath TEXT NOT NULL,shareUserCount INTEGER DEFAULT NULL, FOREIGN KEY(deviceID) REFERENCES NAS(deviceID) ON DELETE CASCADE, FOREIGN KEY(parentID) REFERENCES Component(_id) ON DELETE SET NULL,FOREIGN KEY(sharePointID) REFERENCES SHAREPOINT(_id) ON DELETE SET NULL);");
        db.execSQL("CREATE TABLE SHAREPOINT (_id INTEGER PRIMARY KEY AUTOINCREMENT, sharePointName TEXT NOT NULL, componentID TEXT DEFAULT NULL, deviceID TEXT NOT NULL, isConnectionFine INTEGER DEFAULT 0, isNewOne INTEGER DEFAULT 1, isPublic INTEGER DEFAULT 0, lastUpdatedTime DATETIME NOT NULL, pathOnNAS TEXT NOT NULL, permission TEXT DEFAULT 'R', shareType TEXT NOT NULL,isUpdated INTEGER DEFAULT 0, shareUserCount INTEGER DEFAULT NULL, FOREIGN KEY(deviceID) REFERENCES NAS(deviceID) ON DELETE CASCADE,FOREIGN KEY(componentID) REFERENCES COMPONENT(_id) ON DELETE SET NULL)");
        db.execSQL("CREATE TABLE FAVORITE (_id INTEGER PRIMARY KEY AUTOINCREMENT, componentName TEXT NOT NULL, deviceID TEXT NOT NULL, isFolder INTEGER DEFAULT 0, lastUpdatedTime DATETIME NOT NULL, pathOnNas TEXT NOT NULL, sharePointName TEXT DEFAULT NULL, userID TEXT NOT NULL, webDAVPath TEXT NOT NULL, xmppAccount TEXT NOT NULL)");
        db.execSQL("CREATE TABLE UPLOADTASK (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT, lastUpdatedTime INTEGER NOT NULL, localFilePath TEXT NOT NULL, mimeType TEXT NOT NULL, transfer_bytes INTEGER DEFAULT 0, file_size_in_bytes INTEGER DEFAULT 0, status INTEGER DEFAULT 1, uploadLink TEXT NOT NULL, userID TEXT NOT NULL, xmppAccount TEXT NOT NULL, priority INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE DOWNLOADTASK (_id INTEGER PRIMARY KEY AUTOINCREMENT, downloadLink TEXT  NOT NULL, fileName TEXT  NOT NULL, lastUpdatedTime INTEGER NOT NULL, transfer_bytes INTEGER DEFAULT 0, file_size_in_bytes INTEGER DEFAULT 0, status INTEGER DEFAULT 1, mimeType TEXT NOT NULL, userID TEXT NOT NULL, xmppAccount TEXT NOT NULL, downloadFilePath TEXT NOT NULL)");
        db.execSQL("CREATE TABLE INVITATIONLIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, sharePoint TEXT NOT NULL, permission TEXT NOT NULL, acceptedUser TEXT NOT NULL,acceptedTime DATETIME NOT NULL, deviceID TEXT NOT NULL, userID TEXT NOT NULL, invitationKey TEXT NOT NULL)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one branch runs per upgrade, so each branch carries every change from its version
        // up to 3; for example, a version 1 file gets the three NAS columns and both
        // shareUserCount columns in a single pass.
        if(oldVersion < newVersion) {
            if(oldVersion == 1){ // add NAS status columns and COMPONENT/SHAREPOINT shareUserCount column
                db.execSQL("ALTER TABLE NAS ADD COLUMN isCheckingRevisionFinished INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE NAS ADD COLUMN isGettingSharepointFinished INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE NAS ADD COLUMN nasStatus INTEGER DEFAULT -1");
                db.execSQL("ALTER TABLE SHAREPOINT ADD COLUMN shareUserCount INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE COMPONENT ADD COLUMN shareUserCount INTEGER DEFAULT 0");
            }else if(oldVersion == 2){ // add COMPONENT/SHAREPOINT shareUserCount column
                db.execSQL("ALTER TABLE SHAREPOINT ADD COLUMN shareUserCount INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE COMPONENT ADD COLUMN shareUserCount INTEGER DEFAULT 0");
            }
        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }



}
